package com.MiteRa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import com.MiteRa.SAXTowerBox.Device;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Games played through the Panel with the loop parked, a finger's taps and the frames stepped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class GameTest {
	private Device device;

	@Before
	public void startAtTheMainMenu() throws Exception {
		device = Device.start();
		device.park();
	}

	/** Play, then the mode's button; the level starts. */
	private void play(float modeX, float modeY) {
		device.tap(320, 175);
		device.frames(80);
		device.tap(modeX, modeY);
		device.frames(20);
	}

	/** Steps the game until a box dropped from the swinging hook would land near x, then taps to drop it. */
	private void dropAt(float x) {
		float hookX;
		float nextX = device.screen().lineEndX;
		int frames = 0;
		do {
			hookX = nextX;
			device.frames(1);
			nextX = device.screen().lineEndX;
		} while (Math.abs(nextX + 8 * (nextX - hookX) - x) > 15 && ++frames < 500);
		device.tap(240, 300);
		device.frames(70);
	}

	private boolean ended() {
		return device.screenTexts().contains("SCORE : ");
	}

	@Test
	public void classicLandingsScoreThreeAndTheThirdMissEndsTheGame() {
		play(320, 175);
		dropAt(240);
		assertTrue(device.screenTexts().contains("3.0"));
		for (int miss = 1; miss <= 3; miss++) {
			dropAt(70);
			device.frames(100);
			assertTrue(device.screenTexts().contains("3.0"));
			assertEquals(miss == 3, ended());
		}
		device.tap(153, 527);
		device.frames(40);
		assertFalse(ended());
		assertTrue(device.screenTexts().contains("0.0"));
	}

	@Test
	public void theChronoCountsDownWithoutLivesAndEndsAtZero() {
		play(330, 285);
		assertTrue(device.screenTexts().contains("1:29"));
		device.frames(60);
		assertTrue(device.screenTexts().contains("1:28"));
		for (int miss = 1; miss <= 3; miss++)
			dropAt(70);
		assertFalse(ended());
		device.frames(5400);
		assertTrue(device.screenTexts().contains("0:00"));
		assertTrue(ended());
	}

	@Test
	public void pauseResumesRetriesOrGoesBackToTheMenu() {
		play(320, 175);
		dropAt(240);
		device.tap(450, 695);
		device.frames(70);
		assertTrue(device.screenTexts().containsAll(java.util.Arrays.asList("Pause", "Resume", "Retry", "Menu")));
		float hookX = device.screen().lineEndX;
		device.frames(10);
		assertEquals(hookX, device.screen().lineEndX, 0);

		device.tap(320, 174);
		device.frames(10);
		assertFalse(device.screenTexts().contains("Pause"));
		assertTrue(device.screenTexts().contains("3.0"));
		assertTrue(hookX != device.screen().lineEndX);

		device.tap(450, 695);
		device.frames(70);
		device.tap(330, 281);
		device.frames(40);
		assertFalse(device.screenTexts().contains("Pause"));
		assertTrue(device.screenTexts().contains("0.0"));

		device.tap(450, 695);
		device.frames(70);
		device.tap(340, 388);
		device.frames(40);
		assertTrue(device.screenTexts().contains("Classic"));
	}

	@Test
	public void theEndOfGameAddsTheCoinsAndStoresANewBestScoreWithItsDate() {
		SaveManager save = new SaveManager(RuntimeEnvironment.getApplication());
		save.setCredit(100);
		play(320, 175);
		dropAt(240);
		dropAt(240);
		for (int miss = 1; miss <= 3; miss++)
			dropAt(70);
		device.frames(100);
		assertTrue(device.screenTexts().containsAll(java.util.Arrays.asList("SCORE : ", "6", "Score : 6", "Coins earned")));
		assertEquals(106, save.getCredit());
		assertEquals(6, save.getHighscore(Game.TYPE_CLASSIC, 0));
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), save.getHighscoreDate(Game.TYPE_CLASSIC, 0));

		device.tap(326, 527);
		device.frames(40);
		assertTrue(device.screenTexts().contains("Classic"));
	}
}
