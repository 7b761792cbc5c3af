/*
 * Each test stores an FX volume of 0.5, starts the game with its loop parked, then opens a game
 * mode by tapping screen coordinates and steps frames so that menus finish sliding before texts
 * are read from a freshly drawn frame. The tests cover classic scoring and lives, the chrono
 * countdown, the pause menu, end-of-game coins and best scores, and which music and effects play.
 * The sound effects are reached by reflection through the panel's game and its sound object down
 * to the SoundPool.
 */
package com.MiteRa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.media.SoundPool;

import com.MiteRa.SAXTowerBox.Device;
import com.MiteRa.SAXTowerBox.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

/** Games played through the Panel with the loop parked, a finger's taps and the frames stepped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class GameTest {
	private Device device;
	private List<ShadowMediaPlayer> players = Device.mediaPlayers();

	@Before
	public void startAtTheMainMenu() throws Exception {
		// Stored before the game starts, so that the effects played later use this volume, as the
		// music test checks.
		new SaveManager(RuntimeEnvironment.getApplication()).setVolumeFX(0.5f);
		device = Device.startParked();
	}

	private boolean ended() {
		// "SCORE : " is the end screen's heading, drawn with "Coins earned", so its presence marks
		// a finished game.
		return device.screenTexts().contains("SCORE : ");
	}

	@Test
	public void classicLandingsScoreThreeAndTheThirdMissEndsTheGame() {
		// The Play button, then the classic mode button.
		device.play(320, 175);
		device.dropAt(240);
		// One landing is worth 3, displayed as "3.0".
		assertTrue(device.screenTexts().contains("3.0"));
		for (int miss = 1; miss <= 3; miss++) {
			device.dropAt(70);
			device.frames(100);
			assertTrue(device.screenTexts().contains("3.0"));
			// A miss keeps the score, and only the third miss ends the game.
			assertEquals(miss == 3, ended());
		}
		// The end screen's button at this spot starts a new game, which is why the score is back
		// to "0.0".
		device.tap(153, 527);
		device.frames(40);
		assertFalse(ended());
		assertTrue(device.screenTexts().contains("0.0"));
	}

	@Test
	public void theChronoCountsDownWithoutLivesAndEndsAtZero() {
		device.play(330, 285);
		// play steps 20 frames, so the clock already shows one second gone.
		assertTrue(device.screenTexts().contains("1:29"));
		device.frames(60);
		// 60 frames make one second on the clock.
		assertTrue(device.screenTexts().contains("1:28"));
		// In chrono, misses cost no lives, so three misses leave the game running.
		for (int miss = 1; miss <= 3; miss++)
			device.dropAt(70);
		assertFalse(ended());
		// 5400 frames are 90 s at 60 frames per second, the whole 1:30.
		device.frames(5400);
		assertTrue(device.screenTexts().contains("0:00"));
		assertTrue(ended());
	}

	@Test
	public void pauseResumesRetriesOrGoesBackToTheMenu() {
		device.play(320, 175);
		device.dropAt(240);
		// The pause button; 70 frames let the pause menu slide in.
		device.tap(450, 695);
		device.frames(70);
		assertTrue(device.screenTexts().containsAll(java.util.Arrays.asList("Pause", "Resume", "Retry", "Menu")));
		float hookX = device.screen().lineEndX;
		device.frames(10);
		// While paused, the hook's rope end stays where it was.
		assertEquals(hookX, device.screen().lineEndX, 0);

		// Resume: the score is kept and the hook swings again.
		device.tap(320, 174);
		device.frames(10);
		assertFalse(device.screenTexts().contains("Pause"));
		assertTrue(device.screenTexts().contains("3.0"));
		assertTrue(hookX != device.screen().lineEndX);

		device.tap(450, 695);
		device.frames(70);
		// Retry restarts the level, with the score back to 0.0.
		device.tap(330, 281);
		device.frames(40);
		assertFalse(device.screenTexts().contains("Pause"));
		assertTrue(device.screenTexts().contains("0.0"));

		device.tap(450, 695);
		device.frames(70);
		// Menu returns to the game mode menu, where "Classic" is shown.
		device.tap(340, 388);
		device.frames(40);
		assertTrue(device.screenTexts().contains("Classic"));
	}

	@Test
	public void theEndOfGameAddsTheCoinsAndStoresANewBestScoreWithItsDate() {
		SaveManager save = new SaveManager(RuntimeEnvironment.getApplication());
		// Starts from 100 coins so that the coins earned can be seen on top of them.
		save.setCredit(100);
		device.play(320, 175);
		// Two landings at 3 each give 6, then three misses end the game.
		device.endClassicGame(2);
		assertTrue(device.screenTexts().containsAll(java.util.Arrays.asList("SCORE : ", "6", "Score : 6", "Coins earned")));
		// The 6 points are paid as 6 coins: 100 + 6 = 106.
		assertEquals(106, save.getCredit());
		assertEquals(6, save.getHighscore(Game.TYPE_CLASSIC, 0));
		// The best classic score keeps the day it was made, in yyyy/MM/dd form.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), save.getHighscoreDate(Game.TYPE_CLASSIC, 0));

		device.tap(326, 527);
		device.frames(40);
		assertTrue(device.screenTexts().contains("Classic"));
	}

	private ShadowMediaPlayer music() {
		// The player created last is the one playing the current music.
		return players.get(players.size() - 1);
	}

	private ShadowSoundPool effects() throws Exception {
		Object sound = field(field(device.panel, "game"), "sound");
		return shadowOf((SoundPool) field(sound, "sounds"));
	}

	/**
	 * getDeclaredField looks only at the object's own class, so each field must be declared on
	 * that exact class.
	 */
	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void theMusicFollowsTheScreensAndTheSurfaceAndTheEffectsTheStoredVolume() throws Exception {
		assertEquals(R.raw.music_blacksnow, music().getSourceResId());
		// The music is paused because the surface was destroyed to park the loop; giving the
		// surface back restarts it.
		assertEquals(State.PAUSED, music().getState());
		device.surfaceChanged();
		assertEquals(State.STARTED, music().getState());
		assertEquals(0.3f, music().getLeftVolume(), 0);
		// Parks the loop again, so that the rest of the test steps the frames itself.
		device.park();

		device.play(330, 285);
		assertEquals(0.5f, effects().getResourcePlaybacks(R.raw.button).get(0).leftVolume, 0);
		// Each screen has its own track: one for chrono, one for the menus and one for classic.
		assertEquals(R.raw.music_nottoquiet, music().getSourceResId());
		assertEquals(State.STARTED, music().getState());
		device.tap(450, 695);
		device.frames(70);
		device.tap(340, 388);
		device.frames(40);
		assertEquals(R.raw.music_blacksnow, music().getSourceResId());

		device.tap(320, 175);
		device.frames(20);
		assertEquals(R.raw.music_truth, music().getSourceResId());
		device.dropAt(240);
		assertEquals(0.5f, effects().getResourcePlaybacks(R.raw.box_ok).get(0).leftVolume, 0);
		// 164 is far from the box landed at 240, so this drop misses and plays the miss sound.
		device.dropAt(164);
		assertEquals(0.5f, effects().getResourcePlaybacks(R.raw.box_miss).get(0).leftVolume, 0);
	}
}
