/*
 * Checks Main through its effects on MainView's static fields, the Downjoy stub and
 * ShadowMainView's record of engine calls: window and view setup at start, text forwarding,
 * confirmation before exit, pausing and resuming, and photo results.
 */
package com.jaldabex.wsyg.ygdownjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.MainView;
import game.ShadowMainView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends MainStart {

	@Test
	public void start() {
		int flags = main.getWindow().getAttributes().flags;
		// Masking with both flags checks that both are set while other flags may differ.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The flipper must hold the text view, the video view and the game view in that order,
		// with the video view hidden.
		assertEquals(3, Main.s_pViewFliper.getChildCount());
		assertSame(MainView.s_textView, Main.s_pViewFliper.getChildAt(0));
		assertSame(MainView.s_videoView, Main.s_pViewFliper.getChildAt(1));
		assertEquals(View.INVISIBLE, MainView.s_videoView.getVisibility());
		assertSame(MainView.s_gameView, Main.s_pViewFliper.getChildAt(2));
		// The handler must be bound to the main looper, so posted work runs on the UI thread.
		assertSame(Looper.getMainLooper(), MainView.s_handler.getLooper());
		// Main is expected to set up Downjoy with no restart on account switch and an init
		// location of 1.
		assertFalse(MainView.s_platform.downjoy.restartOnSwitchAccount);
		assertEquals(1, MainView.s_platform.downjoy.initLocation);
		// FALSE, not null, shows setGameState(false) was called during startup; reset leaves null
		// when it never was.
		assertEquals(Boolean.FALSE, ShadowMainView.paused);
	}

	@Test
	public void textEntryHandsTheWholeTextToTheEngine() {
		MainView.s_textView.setText("ab");
		MainView.s_textView.append("c");
		// The engine must get the whole text, "abc", after the append, not only the appended "c".
		assertEquals("abc", ShadowMainView.text);
	}

	@Test
	public void backAsksBeforeExiting() {
		// The first back press must show a confirmation dialog titled "确认提醒", and its negative
		// button must leave the activity running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认提醒", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs work posted to the main looper, so any finish posted by the click happens before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		// A second back press answered with the positive button must finish the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		controller.destroy();
		// Destroying must release the engine exactly once and leave the platform's downjoy null.
		assertEquals(1, ShadowMainView.releases);
		assertNull(MainView.s_platform.downjoy);
	}

	@Test
	public void stopPausesTheGameAndRestartRunsItOnTheSameView() {
		MainView gameView = MainView.s_gameView;
		controller.pause().stop();
		// Stopping must pause the engine and clear Downjoy's resumed activity; restarting reverses
		// both.
		assertEquals(Boolean.TRUE, ShadowMainView.paused);
		assertNull(MainView.s_platform.downjoy.resumedActivity);
		controller.restart().resume();
		assertEquals(Boolean.FALSE, ShadowMainView.paused);
		assertSame(main, MainView.s_platform.downjoy.resumedActivity);
		// The same game view and three children show that restarting does not build the views
		// again.
		assertSame(gameView, MainView.s_gameView);
		assertEquals(3, Main.s_pViewFliper.getChildCount());
	}

	@Test
	public void pickedPhotoReachesTheEngine() {
		Uri uri = Uri.parse("content://media/photo/1");
		// Robolectric's content resolver serves these bytes for the URI, so GetPhotoCallback reads
		// exactly {1, 2, 3}.
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		main.onActivityResult(MainView.ACTIVITY_RESULT_LOAD_IMAGE, Activity.RESULT_OK, new Intent().setData(uri));
		assertArrayEquals(new byte[] {1, 2, 3}, ShadowMainView.photo);
	}

	@Test
	public void otherPhotoResultsAreIgnored() {
		Intent data = new Intent().setData(Uri.parse("content://media/photo/1"));
		// A cancelled result and an OK result with a null intent must both be dropped before
		// GetPhotoCallback, which dereferences the intent.
		main.onActivityResult(MainView.ACTIVITY_RESULT_LOAD_IMAGE, Activity.RESULT_CANCELED, data);
		main.onActivityResult(MainView.ACTIVITY_RESULT_LOAD_IMAGE, Activity.RESULT_OK, null);
		assertNull(ShadowMainView.photo);
	}
}
