/*
 * Stand-in for the game engine, the native library "game", that cannot be had here: a Robolectric
 * shadow of MainView's natives. It keeps what it is handed and prints a line for each call.
 */
package game;

import common.MainView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@Implements(MainView.class)
public class ShadowMainView extends ShadowView {

	public static String text;
	public static Boolean paused;
	public static int releases;
	public static byte[] photo;
	public static final List<Short> cmdIds = new ArrayList<Short>();
	public static final List<byte[]> payloads = new ArrayList<byte[]>();

	public static void reset() {
		text = null;
		paused = null;
		releases = 0;
		photo = null;
		cmdIds.clear();
		payloads.clear();
	}

	@Implementation
	protected static void NativeSetContentText(String s) {
		System.out.println("[engine] NativeSetContentText " + (text = s));
	}

	@Implementation
	protected static void GameRelease() {
		System.out.println("[engine] GameRelease " + ++releases);
	}

	@Implementation
	protected static void setGameState(boolean pause) {
		System.out.println("[engine] setGameState " + (paused = pause));
	}

	@Implementation
	protected static void NativeSendMessage(short cmdId, byte[] data) {
		cmdIds.add(cmdId);
		payloads.add(data);
		System.out.println("[engine] NativeSendMessage " + cmdId + " " + Arrays.toString(data));
	}

	@Implementation
	protected static void NativeSetPhotoData(byte[] data) {
		System.out.println("[engine] NativeSetPhotoData " + (photo = data).length + " bytes");
	}
}
