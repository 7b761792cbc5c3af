/*
 * Fades a black full-screen rectangle in and then out while switching the current page at the
 * darkest point. setOn arms it with the target page, and each update then advances one step until
 * the fade finishes and toDraw is cleared. It also stores the game type for other code.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Transition {
	private int game_type;
	private int nextPage;
	private boolean toDraw = false;
	private Paint paint = new Paint();
	private int currentPage = Game.MAIN_MENU;
	private RectF rectF = new RectF();
	private int countDown;

	public Transition(int screenHeight, int screenWidth) {
		rectF.set(0, 0, screenWidth, screenHeight);
		// Twelve steps to reach full black, then twelve more to clear.
		countDown = 12;
	}

	/**
	 * Returns true only on the single step where the page changes.
	 */
	public boolean update() {
		if (toDraw) {
			return increaseCountDown();
		} else {
			return false;
		}
	}

	public synchronized void setOn(int currentPage, int nextPage) {
		toDraw = true;
		this.nextPage = nextPage;
		this.currentPage = currentPage;
		countDown = 12;
		// Starts fully transparent so the first frame does not flash.
		paint.setARGB(0, 0, 0, 0);
	}

	public boolean isToDraw() {
		return toDraw;
	}

	public void setToDraw(boolean toDraw) {
		this.toDraw = toDraw;
	}

	public synchronized void draw(Canvas canvas) {
		if (toDraw) {
			canvas.drawRoundRect(rectF, 0, 0, paint);
		}
	}

	// Le compte à rebours diminue et règle l'opacité de la transition
	// Retourne vrai au moment où la page change
	public synchronized boolean increaseCountDown() {
		boolean pageChanged=false;
		countDown--;
		if (countDown > 0) {
			// Alpha climbs by 20 per step: 35 at count 11 and 235 at count 1. At 0 it is 255 and
			// the page switches. It then falls back through 235 at -1 and 35 at -11, and at -12
			// drawing stops.
			paint.setARGB(255 - countDown * 20, 0, 0, 0);
		}else if(countDown==0){
			paint.setARGB(255, 0, 0, 0);
			currentPage = nextPage;
			pageChanged = true;
		}else if (countDown > -12){	//fin de la transition
			paint.setARGB(255 + countDown * 20, 0, 0, 0);
		}else//fin de transition
			toDraw = false;
		return pageChanged;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getGame_type() {
		return game_type;
	}

	public void setGame_type(int game_type) {
		this.game_type = game_type;
	}

}
