package com.MiteRa.SAXTowerBox;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import example.scores.ScoreServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the score server's stand-in on a free loopback port and points the game at it,
 * starts the game as a player does and replays the steps given in -Dsteps, separated by spaces:
 * tap:X,Y  drag:X,Y,X,Y  back  type:TEXT|TEXT  ok  cancel  wait:MS
 * After each step it writes target/screen-N.png and prints the texts on the screen,
 * the open dialog's title, the latest new toast and the music playing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		ScoreServer server = new ScoreServer();
		System.setProperty("scores.server", server.address());
		List<ShadowMediaPlayer> players = Device.mediaPlayers();
		Device device = Device.start();
		Device.idle(2000);
		int toasts = ShadowToast.shownToastCount();
		// "start" is put first so that step 0 records the screen before any input, and an empty
		// -Dsteps still gives one step.
		String[] steps = ("start " + System.getProperty("steps", "")).trim().split("\\s+");
		for (int n = 0; n < steps.length; n++) {
			// Split at the first colon only, so a typed text may hold colons.
			String[] step = steps[n].split(":", 2);
			if (step[0].equals("tap")) {
				String[] xy = step[1].split(",");
				device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (step[0].equals("drag")) {
				String[] xy = step[1].split(",");
				device.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				// One move straight to the end point, then release there.
				device.touch(MotionEvent.ACTION_MOVE, Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
				device.touch(MotionEvent.ACTION_UP, Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
			} else if (step[0].equals("back")) {
				device.back();
			} else if (step[0].equals("type")) {
				// The pipe separates the dialog's fields; it is escaped because split takes a
				// regex.
				Device.type(step[1].split("\\|"));
			} else if (step[0].equals("ok") || step[0].equals("cancel")) {
				Device.press(step[0].equals("ok"));
			}
			// Unknown steps, like "start", only wait; wait:MS waits MS instead of 2000 ms.
			Device.idle(step[0].equals("wait") ? Long.parseLong(step[1]) : 2000);

			Bitmap screen = Bitmap.createBitmap(device.panel.getWidth(), device.panel.getHeight(), Bitmap.Config.ARGB_8888);
			// Dark grey shows through the transparent parts in the PNG.
			screen.eraseColor(Color.DKGRAY);
			System.out.println(n + " " + steps[n] + " screen: " + device.draw(screen).texts);
			// The target directory must already exist.
			try (OutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			if (Device.dialogTitle() != null)
				System.out.println(n + " dialog: " + Device.dialogTitle());
			// Compared by count, so the same text shown again as a new toast is still printed.
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println(n + " toast: " + ShadowToast.getTextOfLatestToast());
			toasts = ShadowToast.shownToastCount();
			// The last player made is taken as the music playing.
			ShadowMediaPlayer music = players.isEmpty() ? null : players.get(players.size() - 1);
			if (music != null && music.getState() == ShadowMediaPlayer.State.STARTED)
				System.out.println(n + " music: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(music.getSourceResId()));
		}
	}
}
