package com.MiteRa.SAXTowerBox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.MiteRa.view.Panel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the phone for the game under Robolectric: launches it from its launcher intent,
 * gives the Panel its surface, and passes on a finger's touches, the keys and the dialogs' buttons.
 */
public class Device {
	public TowerBox activity;
	public Panel panel;

	/** Launches the game as its launcher does, waits out the splash and gives the Panel its surface. */
	public static Device start() throws Exception {
		SplashScreen splash = (SplashScreen) launch(launcherIntent());
		Device device = new Device();
		// Robolectric records the intent the splash starts instead of launching it, so the game's
		// activity is built from that intent here.
		device.activity = (TowerBox) launch(nextStarted(splash, 10000));
		device.panel = (Panel) device.activity.findViewById(R.id.SurfaceView01);
		// Robolectric never creates a surface on its own; without these calls the Panel would not
		// get its surface.
		device.surfaceChanged();
		return device;
	}

	/** Starts the game with its loop parked, for the test to step the frames. */
	public static Device startParked() throws Exception {
		Device device = start();
		device.park();
		return device;
	}

	/** Tells Robolectric's MediaPlayer the raw files' media, as a device's codecs know it; lists the players made. */
	public static List<ShadowMediaPlayer> mediaPlayers() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every source is given a 60 s length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The listener is static and the list only grows, so the last element is the latest player
		// made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	public static Intent launcherIntent() {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
	}

	public static Activity launch(Intent intent) throws Exception {
		// The intent must name an explicit component, as the launcher and splash intents here do.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one starts within the time-out, or null. */
	public static Intent nextStarted(Activity activity, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		Intent next = null;
		// Polls about every 20 ms; null means nothing was started before the time-out.
		while (next == null && System.currentTimeMillis() < end) {
			idle(20);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// A do-while, so idle(0) still runs the looper once and sleeps once.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric's SystemClock.sleep only moves its clock; the game's threads need the real time to pass
			SystemClock.sleep(10);
			LockSupport.parkNanos(10000000);
		} while (System.currentTimeMillis() < end);
	}

	public static boolean waitFor(BooleanSupplier state, long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!state.getAsBoolean()) {
			// The time-out is checked before each wait, so a state met on the last check still
			// counts.
			if (System.currentTimeMillis() > end)
				return false;
			idle(20);
		}
		return true;
	}

	private List<SurfaceHolder.Callback> callbacks() {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(panel)).getFakeSurfaceHolder();
		// A copy, so a callback that changes the holder's list while being called cannot disturb
		// the loop.
		return new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks());
	}

	public void surfaceChanged() {
		SurfaceHolder holder = panel.getHolder();
		for (SurfaceHolder.Callback callback : callbacks()) {
			callback.surfaceCreated(holder);
			// Created before changed, as on a device, with the Panel's laid-out size.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, panel.getWidth(), panel.getHeight());
		}
	}

	public void surfaceDestroyed() {
		for (SurfaceHolder.Callback callback : callbacks())
			callback.surfaceDestroyed(panel.getHolder());
	}

	/** Parks the game loop as a device does when the surface goes, so that the test steps the frames. */
	public void park() {
		surfaceDestroyed();
		// Moves only Robolectric's clock by 100 ms.
		SystemClock.sleep(100);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			panel.update();
		// Runs work the frames posted to the main looper.
		idle(0);
	}

	/** Taps, then lets the menus slide. */
	public void tapAndSlide(float x, float y) {
		tap(x, y);
		frames(80);
	}

	/** Play, then the button of a game mode: the level starts. */
	public void play(float modeX, float modeY) {
		// Play sits at 320,175 on the main menu; 80 frames let the menu slide out.
		tap(320, 175);
		frames(80);
		tap(modeX, modeY);
		frames(20);
	}

	/** Steps the game until a box dropped from the swinging hook would land near x, then taps to drop it. */
	public void dropAt(float x) {
		float hookX;
		float nextX = screen().lineEndX;
		int frames = 0;
		do {
			hookX = nextX;
			frames(1);
			nextX = screen().lineEndX;
		} while (Math.abs(nextX + 8 * (nextX - hookX) - x) > 15 && ++frames < 500);
		// A tap at 240,300 drops the box.
		tap(240, 300);
		// Enough frames for the box to land or fall.
		frames(70);
	}

	/** In a classic game, lands boxes on the tower, then misses three times. */
	public void endClassicGame(int landings) {
		for (int i = 0; i < landings; i++)
			dropAt(240);
		for (int miss = 1; miss <= 3; miss++)
			dropAt(70);
		frames(100);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Recycled right after dispatch, so nothing may keep the event.
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/** The dialog on the screen, or null. */
	public static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Robolectric keeps the latest dialog after it closes, so closed dialogs count as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static String dialogTitle() {
		AlertDialog dialog = dialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
	}

	/** Types the texts into the open dialog's fields, in their order. */
	public static void type(String... texts) {
		List<EditText> fields = new ArrayList<EditText>();
		fields(dialog().getWindow().getDecorView(), fields);
		// Throws if there are more texts than fields; later fields keep their text. Throws if no
		// dialog is open.
		for (int i = 0; i < texts.length; i++)
			fields.get(i).setText(texts[i]);
	}

	private static void fields(View view, List<EditText> fields) {
		// Depth-first in child order, so fields come in layout order.
		if (view instanceof EditText)
			fields.add((EditText) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				fields(((ViewGroup) view).getChildAt(i), fields);
	}

	/** Presses the open dialog's OK (true) or cancel (false) button. */
	public static void press(boolean ok) {
		// Throws if no dialog is open.
		dialog().getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
	}

	/** A canvas that keeps the texts drawn on the screen and where the last line drawn ends. */
	public static class Screen extends Canvas {
		public final List<String> texts = new ArrayList<String>();
		public float lineEndX;

		public Screen(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Keeps only texts that are at least partly on the canvas, so menus slid off the
			// screen add nothing.
			if (x < getWidth() && x + paint.measureText(text) > 0 && y > 0 && y < getHeight())
				texts.add(text);
			super.drawText(text, x, y, paint);
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// Only the last line is kept; dropAt reads it as the hook's position.
			lineEndX = stopX;
			super.drawLine(startX, startY, stopX, stopY, paint);
		}
	}

	/** Draws one frame of the game. */
	public Screen draw(Bitmap bitmap) {
		Screen screen = new Screen(bitmap);
		// Draws directly, not through the surface, so the parked loop does not matter.
		panel.onDraw(screen);
		return screen;
	}

	public Screen screen() {
		return draw(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888));
	}

	public List<String> screenTexts() {
		return screen().texts;
	}
}
