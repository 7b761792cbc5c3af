/*
 * Drives a Level directly, without the Panel or the game loop: each test builds a 480 by 725
 * classic level from the stored shop state, steers the hook by setting its angular speed, taps to
 * drop, and reads the score, the bonus counts and the end menu's texts. The swing field carries
 * the hook's angle from one drop to the next, so drops within a test have to follow in order.
 */
package com.MiteRa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.MiteRa.SAXTowerBox.Device;
import com.MiteRa.gameInterface.ButtonBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {
	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * Writes through the application's stored state, which the Level reads while it is built.
	 */
	private SaveManager save = new SaveManager(context);
	private Level level;
	private double swing;

	private Level newClassicLevel() {
		Img img = new Img(new ImageManager(context), context);
		return new Level(480, 725, img, new Transition(725, 480), new SoundManager(context, save), save, new DataWebManager(save), context);
	}

	@Before
	public void selectTheFirstBox() {
		save.setStateShopBox(ButtonBox.SELECTED, 0);
		level = newClassicLevel();
	}

	@Test
	public void aNewGameDrawsItsBoxesFromTheSelectedStylesOnly() {
		save.setStateShopBox(ButtonBox.UNSELECTED, 0);
		save.setStateShopBox(ButtonBox.SELECTED, 7);
		save.setStateShopBox(ButtonBox.SELECTED, 12);
		// Rebuilt after changing the selection, since the level built in @Before holds the old
		// styles.
		level = newClassicLevel();
		List<Integer> styles = new ArrayList<Integer>();
		// Forty resets make it all but certain that both selected styles come up.
		for (int i = 0; i < 40; i++) {
			styles.add(level.box.getStyleBox());
			level.box.reset();
		}
		assertTrue(styles.contains(7) && styles.contains(12));
		styles.removeAll(Arrays.asList(7, 12));
		assertTrue(styles.isEmpty());
	}

	/** Holds the hook still (a whole swing a frame) with its box above x, drops the box and lets it land or fall. */
	private void dropAt(double x) {
		// The angle the hook must sit at for its box to hang above x. With x = 240 the inner ratio
		// is 0, so next = 0; with x = 295 the ratio is about -0.152, and the two arcsines give
		// about -0.310.
		double next = Math.asin(2 * Math.asin((240 - x) / 362.5));
		// One update moves the hook by next - swing, bringing it exactly to next.
		level.hook.setSpeedCD(next - swing);
		level.update();
		level.hook.setSpeedCD(2 * Math.PI);
		level.update();
		swing = next;
		// Lifting a finger anywhere on the level drops the box.
		level.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 300, 0));
		int frames = 0;
		do {
			level.update();
		} while ((!level.box.isHooked() || level.hook.isGoUp()) && ++frames < 300);
	}

	@Test
	public void aBoxLandsOnlyWithItsCentreOverTheTopBox() {
		dropAt(295);
		assertEquals(3, level.cursor.getScore());
		// 35 px off the top box at 295 misses, so the score stays 3.
		dropAt(330);
		assertEquals(3, level.cursor.getScore());
		// 30 px off lands, adding 3.
		dropAt(325);
		assertEquals(6, level.cursor.getScore());
	}

	@Test
	public void onlyLandingsWithinAnEighthOfABoxArePerfect() {
		dropAt(240);
		// Each drop is 7 px off the box beneath, which still counts as perfect, and the three make
		// one run in the first entry.
		dropAt(247);
		dropAt(254);
		assertEquals(1, level.bonusManager.getPerfectInARow().get(0).getNumber());
		// 264 is 10 px off, so from here the second entry stays at zero.
		dropAt(264);
		dropAt(264);
		assertEquals(0, level.bonusManager.getPerfectInARow().get(1).getNumber());
	}

	private List<String> endGameTexts() {
		// A Screen of the level's own size keeps only the texts drawn inside it.
		Device.Screen screen = new Device.Screen(Bitmap.createBitmap(480, 725, Bitmap.Config.ARGB_8888));
		level.endGameMenu.draw(screen);
		return screen.texts;
	}

	private void tapEndGameMenu(int x, int y) {
		// A down, then an up at the same point, as a tap.
		level.endGameMenu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		level.endGameMenu.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theEndOfGameMenuPagesTheBonusLinesThatDoNotFit() {
		level.bonusManager.addHeight(250);
		for (int i = 0; i < 5; i++)
			level.bonusManager.addPerfect();
		// Both resets are needed so that the menu picks up the bonuses just added before it is
		// shown.
		level.endGameMenu.resetScore();
		level.endGameMenu.reset();
		// Sixty updates let the menu finish appearing.
		for (int i = 0; i < 60; i++)
			level.endGameMenu.update();
		List<String> texts = endGameTexts();
		assertTrue(texts.contains("Reach 200 high"));
		assertTrue(texts.contains("Up 250 high without losing a box"));
		assertFalse(texts.contains("3 perfects in a row"));
		// The page's total is the sum of the bonus values: 50 + 100 + 25 + 50 + 150 + 10 + 20 =
		// 405.
		assertTrue(texts.contains(50 + 100 + 25 + 50 + 150 + 10 + 20 + ""));

		// The next-page arrow brings up the perfect-run lines that did not fit on the first page.
		tapEndGameMenu(426, 362);
		texts = endGameTexts();
		assertFalse(texts.contains("Reach 200 high"));
		assertTrue(texts.contains("3 perfects in a row"));
		assertTrue(texts.contains("5 perfects in a row"));

		// The previous-page arrow goes back to the first page.
		tapEndGameMenu(36, 362);
		assertTrue(endGameTexts().contains("Reach 200 high"));
	}
}
