/*
 * Draws a half-transparent black layer over the whole screen, a titled header and three sliding
 * buttons, and turns taps on those buttons into resume, retry or back-to-menu actions on the
 * level. setOn starts the buttons' slide-in, and update then steps them once per frame until none
 * reports motion. While that slide runs, onTouch ignores all input.
 */
package com.MiteRa.gameInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.model.Game;
import com.MiteRa.model.Img;
import com.MiteRa.model.Level;
import com.MiteRa.model.SoundManager;

public class PauseMenu {
	// ressources
	Img img;
	private Level level;
	private SoundManager sounds;
	private boolean transition;
	SlideButton resume, retry, backToMenu;
	private ImgTextElement title;
	private Rect bg;
	private Paint paint;

	/*
	 * constructor
	 */
	public PauseMenu(Img img, int screenWidth, int screenHeight, Level level, SoundManager sounds, Context context) {
		this.img = img;
		this.level = level;
		this.sounds = sounds;
		this.transition = false;
		// title
		int x = (screenWidth - img.getTitle().getWidth()) / 2;
		// Splits the height left after six button heights into nine equal gaps, e.g. screen 1080
		// and button 120 give (1080 - 720) / 9 = 40, so the title sits at y 40 and the buttons at
		// 200, 360 and 520.
		int gap = (screenHeight - 6 * img.getButton().getHeight()) / 9;
		int y = gap;
		title = new ImgTextElement(img.getTitle(), context.getString(R.string.title_pause),img.getFont(), Color.WHITE, x, y);
		// resume button
		x = screenWidth - 31 * img.getButton().getWidth() / 30;
		y += gap + img.getButton().getHeight();
		resume = new SlideButton(img.getButton(),img.getButtonPressed(), context.getString(R.string.button_resume),img.getFont(), x, y, screenWidth);
		// retry button
		x = screenWidth - 29 * img.getButton().getWidth() / 30;
		y += gap + img.getButton().getHeight();
		retry = new SlideButton(img.getButton(),img.getButtonPressed(), context.getString(R.string.button_retry),img.getFont(), x, y, screenWidth);
		// backToMenu button
		x = screenWidth - 14 * img.getButton().getWidth() / 15;
		y += gap + img.getButton().getHeight();
		backToMenu = new SlideButton(img.getButton(),img.getButtonPressed(), context.getString(R.string.button_backtomenu),img.getFont(), x, y, screenWidth);
		// background filter
		bg = new Rect(0, 0, screenWidth, screenHeight);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(128);
	}

	/*
	 * for transition purpose
	 */
	public void update() {
		if (transition) {
			// Each update() is called before the ||, so every button advances this frame even once
			// an earlier one has already set transition to true.
			transition = resume.update();
			transition = retry.update() || transition;
			transition = backToMenu.update() || transition;
		}
	}

	/*
	 * display the menu
	 */
	public void draw(Canvas canvas) {
		// gray background
		canvas.drawRect(bg, paint);
		// title
		title.draw(canvas);
		// buttons
		resume.draw(canvas);
		retry.draw(canvas);
		backToMenu.draw(canvas);
	}

	/*
	 * gesture : tap on a button -> resume, retry or back to menu
	 */
	public synchronized void onTouch(MotionEvent event) {
		if (!transition) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Each button arms only if the down point lies inside it and disarms otherwise, so
				// at most the button under the finger is pressed.
				resume.setPressed(x, y);
				retry.setPressed(x, y);
				backToMenu.setPressed(x, y);
				break;

			case MotionEvent.ACTION_UP:

				// An action fires only when the same button was armed on ACTION_DOWN and the
				// finger lifts inside it.
				if (resume.isUnPressed(x, y) && resume.isPressed()) {
					sounds.playButton();
					level.play();
				} else if (retry.isUnPressed(x, y) && retry.isPressed()) {
					sounds.playButton();
					level.getTransition().setOn(Game.GAME, Game.GAME);
				} else if (backToMenu.isUnPressed(x, y)
						&& backToMenu.isPressed()) {
					sounds.playButton();
					sounds.playMusicMenu();
					level.getTransition().setOn(Game.GAME, Game.MAIN_MENU);
				}
				// Clears every button after any lift, so a press never carries into the next
				// gesture.
				resume.unPress();
				retry.unPress();
				backToMenu.unPress();
				break;

			default:
				break;
			}
		}
	}

	/*
	 * to active slide transition
	 */
	public void setOn() {
		transition = true;
		resume.show();
		retry.show();
		backToMenu.show();

	}

}
