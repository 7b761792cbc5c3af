/*
 * Follows the launch path as a player meets it: the launcher intent opens the splash, which starts
 * the game activity after its time or on a touch, and starts nothing once back has closed it. The
 * last test checks that the game's surface draws the main menu. Device.nextStarted and Device.idle
 * let real time pass while the main looper runs, so each wait here costs real milliseconds.
 */
package com.MiteRa.SAXTowerBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class LaunchTest {

	/**
	 * Sends only a down event at (240, 400), with no matching up.
	 */
	private static void touch(SplashScreen splash) {
		long now = SystemClock.uptimeMillis();
		splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
	}

	@Test
	public void theSplashOpensTheGameAfterItsTime() throws Exception {
		SplashScreen splash = (SplashScreen) Device.launch(Device.launcherIntent());
		// Nothing may start within the first second; the next call then polls up to 10 s more,
		// counted from that point.
		assertNull(Device.nextStarted(splash, 1000));
		Intent next = Device.nextStarted(splash, 10000);
		assertEquals(TowerBox.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aTouchOnTheSplashOpensTheGameAtOnce() throws Exception {
		SplashScreen splash = (SplashScreen) Device.launch(Device.launcherIntent());
		// Lets 300 ms of real time pass with the looper run, so the touch and the back key reach a
		// splash that is already running.
		Device.idle(300);
		touch(splash);
		Intent next = Device.nextStarted(splash, 1500);
		assertEquals(TowerBox.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashClosesItWithoutTheGame() throws Exception {
		SplashScreen splash = (SplashScreen) Device.launch(Device.launcherIntent());
		Device.idle(300);
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// A touch after back must still start nothing within a second.
		touch(splash);
		assertNull(Device.nextStarted(splash, 1000));
	}

	@Test
	public void theGameShowsTheMainMenuOnItsSurface() throws Exception {
		final Device device = Device.start();
		assertTrue(device.activity.findViewById(R.id.adView) != null);
		// Polls for up to 10 s, since the menu appears only once the game has set up its surface;
		// each try draws a frame through Device.Screen, which keeps only the texts that land on
		// the screen.
		assertTrue(Device.waitFor(() -> device.screenTexts().containsAll(
				Arrays.asList("Play", "Shop", "Highscores", "Options", "Exit")), 10000));
	}
}
