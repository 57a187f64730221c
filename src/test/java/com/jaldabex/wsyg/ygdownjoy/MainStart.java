/*
 * Base of the Robolectric tests: before each one it clears ShadowMainView's records and
 * MainView.s_gameView, then builds Main through Robolectric's setup (create, start, postCreate,
 * resume, visible), and after it destroys Main unless the test already did.
 */
package com.jaldabex.wsyg.ygdownjoy;

import common.MainView;
import game.ShadowMainView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts Main as Robolectric launches it, with the engine and static state fresh, and ends it after. */
public abstract class MainStart {

	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void startMain() {
		ShadowMainView.reset();
		// Static fields outlive a test, so the previous test's view is dropped before Main starts.
		MainView.s_gameView = null;
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	@After
	public void endMain() {
		// Tests such as backAsksBeforeExiting destroy the activity themselves.
		if (!main.isDestroyed()) {
			controller.destroy();
		}
	}
}
