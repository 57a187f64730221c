package com.jaldabex.wsyg.ygdownjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.MainView;
import game.ShadowMainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends MainStart {

	@Test
	public void start() {
		int flags = main.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(3, Main.s_pViewFliper.getChildCount());
		assertSame(MainView.s_textView, Main.s_pViewFliper.getChildAt(0));
		assertSame(MainView.s_videoView, Main.s_pViewFliper.getChildAt(1));
		assertEquals(View.INVISIBLE, MainView.s_videoView.getVisibility());
		assertSame(MainView.s_gameView, Main.s_pViewFliper.getChildAt(2));
		assertSame(Looper.getMainLooper(), MainView.s_handler.getLooper());
		assertNotNull(MainView.s_platform.downjoy);
		assertFalse(MainView.s_platform.downjoy.restartOnSwitchAccount);
		assertEquals(1, MainView.s_platform.downjoy.initLocation);
		assertEquals(Boolean.FALSE, ShadowMainView.paused);
	}
}
