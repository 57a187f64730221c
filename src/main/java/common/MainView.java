/*
 * Holds the engine's entry points and the state shared with it: the static block loads the native
 * library "game" when the class is first used, the natives carry text, pause state, messages and
 * photo bytes into the engine, and the static fields hold the views, handler and Platform that
 * other code reaches. exitGame and GetPhotoCallback both go through s_gameView's context, so
 * s_gameView must be set before either is called.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import platform.Platform;

/**
 * The game's view, and the calls that go to the engine (native library "game").
 */
public class MainView extends View {

	static {
		// Runs once, on first use of the class; none of the natives below can be called until the
		// library is loaded.
		System.loadLibrary("game");
	}

	public static final int ACTIVITY_RESULT_LOAD_IMAGE = 1;

	public static MainView s_gameView;
	public static MainView s_videoView;
	public static EditText s_textView;
	public static Handler s_handler;
	public static Platform s_platform;

	public MainView(Context context) {
		super(context);
	}

	public static native void NativeSetContentText(String text);

	public static native void GameRelease();

	public static native void setGameState(boolean pause);

	public static native void NativeSendMessage(short cmdId, byte[] data);

	public static native void NativeSetPhotoData(byte[] data);

	public static void exitGame() {
		((Activity) s_gameView.getContext()).finish();
	}

	/** Hands the picked image's bytes to the engine. */
	public static void GetPhotoCallback(int requestCode, int resultCode, Intent data) {
		try {
			// data and its URI must not be null: a null intent throws NullPointerException, which
			// this catch (IOException only) does not take.
			InputStream in = s_gameView.getContext().getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies at most 4096 bytes per read until read returns -1; a 10000-byte image takes
			// reads of 4096, 4096 and 1808.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			NativeSetPhotoData(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
