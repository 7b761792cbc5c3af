/*
 * Each test stores its starting state through SaveManager and then starts the game with its loop
 * parked, taps menu coordinates and steps 80 frames after each tap so that the menus finish
 * sliding. It then checks the texts drawn, the open dialog's title, the latest toast and the
 * values stored. The tests cover buying and selecting boxes in the shop, the volume sliders, the
 * player's own highscore tables, the size limit of a highscore table and the confirmation before
 * closing.
 */
package com.MiteRa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.view.MotionEvent;

import com.MiteRa.SAXTowerBox.Device;
import com.MiteRa.gameInterface.ButtonBox;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The menus used through the Panel with the loop parked, a finger's taps and the frames stepped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class MenuTest {
	/**
	 * Reads and writes the same stored state as the game.
	 */
	private SaveManager save = new SaveManager(RuntimeEnvironment.getApplication());
	private Device device;

	@Test
	public void theShopSellsTheBoxesTheCreditAffordsAndTogglesTheBoughtOnes() throws Exception {
		// Set before the game starts, so that the shop shows this credit.
		save.setCredit(3000);
		device = Device.startParked();
		// Opens the shop from the main menu; 2500 is a box's price.
		device.tapAndSlide(330, 285);
		assertTrue(device.screenTexts().containsAll(Arrays.asList("3000", "coins to spend", "2500")));

		device.tapAndSlide(146, 296);
		assertEquals("Spend 2500 coins to unlock this box?", Device.dialogTitle());
		Device.press(false);
		// Cancelling leaves the credit and the box as they were.
		assertEquals(3000, save.getCredit());
		assertEquals(ButtonBox.AVAILABLE, save.getStateShopBox(1));

		device.tapAndSlide(146, 296);
		Device.press(true);
		// 3000 - 2500 = 500 left, and a bought box starts out selected.
		assertEquals(500, save.getCredit());
		assertEquals(ButtonBox.SELECTED, save.getStateShopBox(1));
		assertTrue(device.screenTexts().contains("500"));

		device.tapAndSlide(239, 296);
		// With 500 coins left, the 2500 box is too expensive: no dialog opens, and
		// ButtonBox.buttonChange returns AVAILABLE for it, so the stored state stays AVAILABLE.
		assertNull(Device.dialog());
		assertEquals(500, save.getCredit());
		assertEquals(ButtonBox.AVAILABLE, save.getStateShopBox(2));

		device.tapAndSlide(146, 296);
		assertEquals(ButtonBox.UNSELECTED, save.getStateShopBox(1));
		device.tapAndSlide(53, 296);
		// Box 0 is the only one still selected, so the tap leaves it selected and shows a toast.
		assertEquals(ButtonBox.SELECTED, save.getStateShopBox(0));
		assertEquals("Keep at least one box selected", ShadowToast.getTextOfLatestToast());
		device.tapAndSlide(146, 296);
		assertEquals(ButtonBox.SELECTED, save.getStateShopBox(1));

		device.tapAndSlide(410, 695);
		// The next-page arrow shows a page with a 20000 price, and the previous arrow hides it
		// again.
		assertTrue(device.screenTexts().contains("20000"));
		device.tapAndSlide(70, 695);
		assertFalse(device.screenTexts().contains("20000"));

		save.setCredit(8000);
		// Leaves the shop and reopens it, so that the shop shows the new 8000 credit and box 2
		// becomes affordable.
		device.tapAndSlide(240, 690);
		device.tapAndSlide(330, 285);
		device.tapAndSlide(239, 296);
		assertEquals("Spend 2500 coins to unlock this box?", Device.dialogTitle());
		Device.press(false);
		// the second page has no box where the first page's third row stands
		device.tapAndSlide(410, 695);
		device.tapAndSlide(53, 520);
		assertNull(Device.dialog());
		assertEquals(8000, save.getCredit());
	}

	@Test
	public void theOptionsSlidersSetTheVolumesAndBackStoresThemForTheNextGame() throws Exception {
		// Made before the game starts, so that the game's players are recorded.
		List<ShadowMediaPlayer> players = Device.mediaPlayers();
		device = Device.startParked();
		// Opens the options from the main menu.
		device.tapAndSlide(340, 500);
		assertTrue(device.screenTexts().containsAll(Arrays.asList("FX volume", "Music volume")));
		// A touch on the FX slider at x = 300, which sets it to half.
		device.touch(MotionEvent.ACTION_DOWN, 300, 170);
		device.touch(MotionEvent.ACTION_MOVE, 300, 170);
		device.touch(MotionEvent.ACTION_UP, 300, 170);
		device.touch(MotionEvent.ACTION_DOWN, 300, 280);
		// Drags the music slider to its right end.
		device.touch(MotionEvent.ACTION_MOVE, 450, 280);
		device.touch(MotionEvent.ACTION_UP, 450, 280);
		// The stored FX volume is still 1, since the sliders are stored only when leaving the
		// options.
		assertEquals(1f, save.getVolumeFX(), 0);
		// Back stores FX at 0.5 and music at 1.
		device.tapAndSlide(240, 690);
		assertEquals(0.5f, save.getVolumeFX(), 0);
		assertEquals(1f, save.getVolumeMusic(), 0);
		device = Device.startParked();
		// A new start plays its music at the stored volume.
		assertEquals(1f, players.get(players.size() - 1).getLeftVolume(), 0);
	}

	@Test
	public void ownHighscoresShowTheStoredScoresWithTheirDatesBestFirstPerMode() throws Exception {
		// Each mode's table holds up to 9 lines.
		save.setMaxLine(9);
		// Scores are stored out of order, to check that the table sorts them.
		save.setHighscore(30, Game.TYPE_CLASSIC);
		save.setHighscore(50, Game.TYPE_CLASSIC);
		save.setHighscore(40, Game.TYPE_CLASSIC);
		save.setHighscore(12, Game.TYPE_CHRONO_1_30);
		device = Device.startParked();
		device.tapAndSlide(350, 390);
		// Two taps at the same spot, one for each menu on the way, open the player's own classic
		// table.
		device.tapAndSlide(350, 390);
		List<String> texts = device.screenTexts();
		assertTrue(texts.containsAll(Arrays.asList("Classic", "1.", "3.", new SimpleDateFormat("yyyy/MM/dd").format(new Date()))));
		// Best first: 50 above 40, above 30.
		assertTrue(texts.indexOf("50") < texts.indexOf("40") && texts.indexOf("40") < texts.indexOf("30"));
		// The right arrow shows the next mode's table, and the left arrow comes back.
		device.tapAndSlide(394, 180);
		assertTrue(device.screenTexts().containsAll(Arrays.asList("Chrono 1:30", "12")));
		device.tapAndSlide(86, 180);
		assertTrue(device.screenTexts().contains("50"));
	}

	@Test
	public void aFullTableKeepsTheBestScores() {
		// With room for only 2 lines, 10 and then 5 are pushed out.
		save.setMaxLine(2);
		save.setHighscore(10, Game.TYPE_CLASSIC);
		save.setHighscore(30, Game.TYPE_CLASSIC);
		save.setHighscore(20, Game.TYPE_CLASSIC);
		save.setHighscore(5, Game.TYPE_CLASSIC);
		assertEquals(30, save.getHighscore(Game.TYPE_CLASSIC, 0));
		assertEquals(20, save.getHighscore(Game.TYPE_CLASSIC, 1));
		// An empty line reads as -1.
		assertEquals(-1, save.getHighscore(Game.TYPE_CLASSIC, 2));
	}

	@Test
	public void exitAndTheBackKeyAskBeforeClosing() throws Exception {
		device = Device.startParked();
		// The Exit button asks before closing, and cancelling keeps the game running.
		device.tapAndSlide(325, 600);
		assertEquals("Do you want to quit?", Device.dialogTitle());
		Device.press(false);
		assertFalse(device.activity.isFinishing());
		device.tapAndSlide(320, 175);
		assertTrue(device.screenTexts().contains("Classic"));

		// The back key asks the same question, and OK finishes the activity.
		device.back();
		assertEquals("Do you want to quit?", Device.dialogTitle());
		Device.press(true);
		assertTrue(device.activity.isFinishing());
	}
}
