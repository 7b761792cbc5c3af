/*
 * Runs the end-of-game screen. A banner first slides down from above the screen as update is
 * called, while a black rectangle grows behind it. Once the banner has passed the bottom, draw
 * shows a panel with the score, a page of bonus rows, the coins earned, page arrows and two
 * buttons. resetScore fills in the score and coin total, and reset fills the rows for currentPage.
 * onTouch presses buttons on touch down, then on release starts a screen change or moves to
 * another page and calls reset again.
 */
package com.MiteRa.gameInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.model.BonusManager;
import com.MiteRa.model.Cursor;
import com.MiteRa.model.Game;
import com.MiteRa.model.Img;
import com.MiteRa.model.Level;
import com.MiteRa.model.SoundManager;

import java.util.ArrayList;

public class EndGameMenu {
	/**
	 * Number of update calls the banner takes to move one screen height.
	 */
	public static int AFFICHAGE_FRAME = 40;
	
	Img img;	
	/**
	 * True while the banner animation runs; draw shows the panel only after it becomes false.
	 */
	private boolean affichage;
	private int screenHeight;
	private Level level;
	private SoundManager sounds;
	private RectF posBG;
	private TextElement scoreTitle;
	private ImgTextElement scoreScore;
	private Button backPage, nextPage, retry, backToMenu;
	private boolean backPageOk, nextPageOk;
	/**
	 * Zero-based page of bonus rows; changed only by the arrow buttons in onTouch.
	 */
	private int currentPage;
	public Context context;
	private ArrayList <ImgTextElement>titlesBonus, multisBonus, coinsBonus;
	private BonusManager bonusManager;
	private Cursor cursor;
	private Rect rectBandeau, bg;
	/**
	 * maxLine is the number of panel rows: maxLine - 1 bonus rows and a last row for the coin
	 * total.
	 */
	private int maxLine,
	gapHeight, gapWidth, lineBonus, coinsEarned;
	private TextElement coinsEarnedTitle;
	private ImgTextElement coinsEarnedCoins;
	private Paint paintBG; 
	
	public EndGameMenu(Img img, int screenWidth, int screenHeight, Level level, SoundManager sounds, BonusManager bonusManager, Cursor cursor, Context context) {
		this.img = img;		
		this.context = context;
		this.screenHeight = screenHeight;
		this.level = level;
		this.sounds = sounds;
		this.bonusManager = bonusManager;
		this.cursor = cursor;
		
		affichage = true;
		
		// The panel takes the middle three quarters of the width and three fifths of the height.
		float x =  screenWidth / 8, y = screenHeight / 5;
		int width = screenWidth * 3 / 4, height = screenHeight * 3 / 5;
		
		posBG = new RectF(x, y, width + x, height + y);
		
		currentPage = 0;
		
		// Rows are counted from the height left after the score frame and the button image, less
		// two. E.g. height 600, score frame 100, button 80, short frame 60 gives 420 / 60 - 2 = 5.
		maxLine = ((height - this.img.getScoreEndCadreScore().getHeight() - this.img.getHighscorePseudo().getHeight()) / this.img.getScoreEndCadreShort().getHeight()) - 2;
		// The leftover height is split into maxLine + 7 gaps; with the numbers above, (420 - 300)
		// / 12 = 10.
		gapHeight = (height - this.img.getScoreEndCadreScore().getHeight() - this.img.getHighscorePseudo().getHeight() - (maxLine * this.img.getScoreEndCadreShort().getHeight())) / (maxLine + 7);
		// gapWidth is recomputed for each kind of row: here two score frames with three gaps,
		// later two buttons, then one large and two short frames with four gaps.
		gapWidth = (width - this.img.getScoreEndCadreScore().getWidth() * 2) / 3;
		
		scoreTitle = new TextElement("SCORE : ", this.img.getFont(), Color.WHITE, x + gapWidth, y + gapHeight * 2, this.img.getScoreEndCadreScore().getWidth(), this.img.getScoreEndCadreScore().getHeight(), TextElement.CENTER);
		scoreScore = new ImgTextElement(this.img.getScoreEndCadreScore(), "250", this.img.getFont(), x + gapWidth * 2 + this.img.getScoreEndCadreScore().getWidth(), y + gapHeight * 2);
		
		gapWidth = (width - this.img.getHighscorePseudo().getWidth() * 2) / 3;
		// The buttons sit below the score frame, the maxLine rows and maxLine + 3 gaps.
		retry = new Button(this.img.getHighscorePseudo(), this.img.getHighscorePseudoPressed(), context.getString(R.string.button_retry), this.img.getFont(), x + gapWidth, y + gapHeight * (maxLine + 3) + this.img.getScoreEndCadreScore().getHeight() + (maxLine * this.img.getScoreEndCadreShort().getHeight()));
		backToMenu = new Button(this.img.getHighscorePseudo(), this.img.getHighscorePseudoPressed(), context.getString(R.string.button_backtomenu), this.img.getFont(), x + gapWidth * 2 + this.img.getHighscorePseudo().getWidth(), y + gapHeight * (maxLine + 3) + this.img.getScoreEndCadreScore().getHeight() + (maxLine * this.img.getScoreEndCadreShort().getHeight()));
		
		titlesBonus = new ArrayList <ImgTextElement>();
		multisBonus = new ArrayList <ImgTextElement>();
		coinsBonus = new ArrayList <ImgTextElement>();
		
		gapWidth = (width - this.img.getScoreEndCadreShort().getWidth() * 2 - this.img.getScoreEndCadreLarge().getWidth())/4;
		
		for (int i = 0; i < maxLine; i++) {
			// The last row, i = maxLine - 1, holds the coin total instead of a bonus row, so the
			// three lists hold maxLine - 1 entries each.
			if (i < maxLine - 1) {
				ImgTextElement titleBonus = new ImgTextElement(this.img.getScoreEndCadreLarge(), "", this.img.getFont(), x + gapWidth, y + gapHeight * (i + 3) + this.img.getScoreEndCadreLarge().getHeight() * i + this.img.getScoreEndCadreScore().getHeight());
				titlesBonus.add(titleBonus);
				ImgTextElement multiBonus = new ImgTextElement(this.img.getScoreEndCadreShort(), "", this.img.getFont(), x + gapWidth * 2 + this.img.getScoreEndCadreLarge().getWidth(), y + gapHeight * (i + 3) + this.img.getScoreEndCadreLarge().getHeight() * i + this.img.getScoreEndCadreScore().getHeight());
				multisBonus.add(multiBonus);
				ImgTextElement coinBonus = new ImgTextElement(this.img.getScoreEndCadreShort(), "", this.img.getFont(), x + gapWidth * 3 + this.img.getScoreEndCadreLarge().getWidth() + this.img.getScoreEndCadreShort().getWidth(), y + gapHeight * (i + 3) + this.img.getScoreEndCadreLarge().getHeight() * i + this.img.getScoreEndCadreScore().getHeight());
				coinsBonus.add(coinBonus);
			}
			else {
				coinsEarnedTitle = new TextElement(context.getString(R.string.endgame_coinsearned), this.img.getFont(), Color.WHITE, x + gapWidth, y + gapHeight * (i + 3) + this.img.getScoreEndCadreLarge().getHeight() * i + this.img.getScoreEndCadreScore().getHeight(), gapWidth + this.img.getScoreEndCadreLarge().getWidth() + this.img.getScoreEndCadreShort().getWidth(), this.img.getScoreEndCadreShort().getHeight(), TextElement.CENTER);
				coinsEarnedCoins = new ImgTextElement(this.img.getScoreEndCadreShort(), "20", this.img.getFont(), x + gapWidth * 3 + this.img.getScoreEndCadreLarge().getWidth() + this.img.getScoreEndCadreShort().getWidth(), y + gapHeight * (i + 3) + this.img.getScoreEndCadreLarge().getHeight() * i + this.img.getScoreEndCadreScore().getHeight()); 
			}
		}
		
		// The arrows are centred vertically on the screen and stick out over the left and right
		// edges of the panel.
		backPage = new Button(this.img.getButtonLeft(), this.img.getButtonLeftPressed(), x - img.getButtonLeft().getWidth() * 3 / 5, (screenHeight - img.getButtonLeft().getHeight()) / 2);
		nextPage = new Button(this.img.getButtonRight(), this.img.getButtonRightPressed(),  x + width - img.getButtonLeft().getWidth()  * 2 / 5, (screenHeight - img.getButtonRight().getHeight()) / 2);
		
		backPageOk = false;
		nextPageOk = false;
		
		// The banner keeps the bitmap's aspect ratio at full screen width and starts fully above
		// the screen with its bottom at 0.
		rectBandeau = new Rect(0, - (img.getBandeauEndGame().getHeight() * screenWidth / img.getBandeauEndGame().getWidth()), screenWidth, 0);
		// Empty until the first update, so the first draw paints nothing black.
		bg = new Rect(0, 0, 0, 0);
		
		paintBG = new Paint();
		paintBG.setColor(Color.BLACK);
	}
	
	public synchronized void update() {
		if (affichage) {
			// E.g. screenHeight 1200 moves the banner 30 pixels per call. At that point its middle
			// is below the screen, so bg already covers the whole screen.
			if (rectBandeau.top > screenHeight) {
				affichage = false;
			}
			else {
				rectBandeau.set(rectBandeau.left, rectBandeau.top + screenHeight / AFFICHAGE_FRAME, rectBandeau.right, rectBandeau.bottom + screenHeight / AFFICHAGE_FRAME);
				// The black area reaches down to the banner's middle, so the screen darkens behind
				// it as it falls.
				bg.set(rectBandeau.left, 0, rectBandeau.right, (rectBandeau.bottom + rectBandeau.top) / 2);
			}
		}
	}
	
	/**
	 * Total coins are the score plus the coins of each done reach bonus plus coins times count of
	 * each other bonus. E.g. score 250, one reach worth 10, one bonus worth 5 gained twice gives
	 * 270.
	 */
	public synchronized void resetScore() {
		scoreScore.setText(cursor.getScore() + "");
		coinsEarned = cursor.getScore();
		for (int i = 0; i < bonusManager.getReach().size(); i++) {
			if (bonusManager.getReach().get(i).isDone()) {				
				coinsEarned += bonusManager.getReach().get(i).getCoins();
			}
		}
		for (int i = 0; i < bonusManager.getUpWhithoutLoosing().size(); i++) {
			if (bonusManager.getUpWhithoutLoosing().get(i).getNumber() > 0) {
				coinsEarned += bonusManager.getUpWhithoutLoosing().get(i).getCoins() * bonusManager.getUpWhithoutLoosing().get(i).getNumber();
			}
		}
		for (int i = 0; i < bonusManager.getPerfectInARow().size(); i++) {
			if (bonusManager.getPerfectInARow().get(i).getNumber() > 0) {				
				coinsEarned += bonusManager.getPerfectInARow().get(i).getCoins() * bonusManager.getPerfectInARow().get(i).getNumber();
			}
		}
		coinsEarnedCoins.setText(coinsEarned + "");
	}
	
	public synchronized void reset() {
		// linePage counts bonus lines skipped for earlier pages; lineBonus counts rows filled on
		// this page.
		int linePage = 0;
		lineBonus = 0;
		if (currentPage == 0) {
			// Page 0 starts with a score row, so the lists must hold at least one entry, which
			// needs maxLine of at least 2.
			titlesBonus.get(lineBonus).setText("Score : " + cursor.getScore());
			multisBonus.get(lineBonus).setText("");
			coinsBonus.get(lineBonus).setText(cursor.getScore() + "");
			lineBonus++;
		}
		else {
			// On later pages the skip count starts at 1 because the score row used one slot on
			// page 0.
			linePage++;
		}
		for (int i = 0; i < bonusManager.getReach().size() && lineBonus < maxLine - 1; i++) {
			if (bonusManager.getReach().get(i).isDone()) {
				// Skips until (maxLine - 1) * currentPage lines are passed. E.g. with 4 rows per
				// page, page 1 skips the 3 bonuses shown after the score on page 0.
				if (linePage < (maxLine - 1) * currentPage) {
					linePage++;
				}
				else {
					titlesBonus.get(lineBonus).setText(context.getString(R.string.bonus_reach_1) + " " + bonusManager.getReach().get(i).getHeight() + " " + context.getString(R.string.bonus_reach_2));
					multisBonus.get(lineBonus).setText("");
					coinsBonus.get(lineBonus).setText(bonusManager.getReach().get(i).getCoins() + "");
					lineBonus++;
				}
			}
		}
		for (int i = 0; i < bonusManager.getUpWhithoutLoosing().size() && lineBonus < maxLine - 1; i++) {
			if (bonusManager.getUpWhithoutLoosing().get(i).getNumber() > 0) {
				if (linePage < (maxLine - 1) * currentPage) {
					linePage++;
				}
				else {
					titlesBonus.get(lineBonus).setText(context.getString(R.string.bonus_upwhithoutloosing_1) + " " + bonusManager.getUpWhithoutLoosing().get(i).getHeight() + " " + context.getString(R.string.bonus_upwhithoutloosing_2) + " " + context.getString(R.string.bonus_upwhithoutloosing_3));
					multisBonus.get(lineBonus).setText("x" + bonusManager.getUpWhithoutLoosing().get(i).getNumber());
					coinsBonus.get(lineBonus).setText(bonusManager.getUpWhithoutLoosing().get(i).getCoins() + "");
					lineBonus++;
				}
			}
		}
		for (int i = 0; i < bonusManager.getPerfectInARow().size() && lineBonus < maxLine - 1; i++) {
			if (bonusManager.getPerfectInARow().get(i).getNumber() > 0) {
				if (linePage < (maxLine - 1) * currentPage) {
					linePage++;
				}
				else {
					titlesBonus.get(lineBonus).setText(bonusManager.getPerfectInARow().get(i).getNbPerfect() + " " + context.getString(R.string.bonus_perfectinarow_1) + " " + context.getString(R.string.bonus_perfectinarow_2));
					multisBonus.get(lineBonus).setText("x" + bonusManager.getPerfectInARow().get(i).getNumber());
					coinsBonus.get(lineBonus).setText(bonusManager.getPerfectInARow().get(i).getCoins() + "");
					lineBonus++;
				}
			}
		}
		// Rows beyond lineBonus keep text from an earlier page, but draw does not show them.
		backPageOk = currentPage > 0;
		int nbLineBonusTotal = 0;
		for (int i = 0; i < bonusManager.getReach().size(); i++) {
			if (bonusManager.getReach().get(i).isDone()) {
				nbLineBonusTotal++;
			}
		}
		for (int i = 0; i < bonusManager.getUpWhithoutLoosing().size(); i++) {
			if (bonusManager.getUpWhithoutLoosing().get(i).getNumber() > 0) {
				nbLineBonusTotal++;
			}
		}
		for (int i = 0; i < bonusManager.getPerfectInARow().size(); i++) {
			if (bonusManager.getPerfectInARow().get(i).getNumber() > 0) {
				nbLineBonusTotal++;
			}
		}
		// Adding the score row, a next page is needed when the bonus count reaches rows per page
		// times pages so far. E.g. 4 rows and 3 bonuses gives 3 >= 4, false; 4 bonuses shows the
		// arrow.
		nextPageOk = nbLineBonusTotal >= (maxLine - 1) * (currentPage + 1);
	}
	
	public synchronized void draw(Canvas canvas) {
		canvas.drawRect(bg, paintBG);
		if (affichage) {
			canvas.drawBitmap(img.getBandeauEndGame(), null, rectBandeau, null);
		}
		else {
			canvas.drawBitmap(img.getHighscoreBG(), null, posBG, null);
			
			scoreTitle.draw(canvas);
			scoreScore.draw(canvas);
			
			for (int i = 0; i < maxLine - 1 && i < lineBonus; i++) {
				titlesBonus.get(i).draw(canvas);
				// Score and reach rows have an empty multiplier, so their middle frame is not
				// drawn.
				if (!multisBonus.get(i).getText().equals("")) {
					multisBonus.get(i).draw(canvas);
				}
				coinsBonus.get(i).draw(canvas);
			}
			
			coinsEarnedTitle.draw(canvas);
			coinsEarnedCoins.draw(canvas);
			
			if (backPageOk) {
				backPage.draw(canvas);
			}
			
			if (nextPageOk) {
				nextPage.draw(canvas);
			}	
			
			retry.draw(canvas);		
			backToMenu.draw(canvas);
		}
	}
	
	public synchronized void onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		switch(event.getAction()) {
		
			//Press
			case MotionEvent.ACTION_DOWN:
				retry.setPressed(x, y);
				backToMenu.setPressed(x, y);
				// Hidden arrows are never pressed, so their isPressed check on release stays
				// false.
				if (backPageOk) {
					backPage.setPressed(x, y);
				}
				if (nextPageOk) {
					nextPage.setPressed(x, y);
				}
				break;
			
			//Release
			case MotionEvent.ACTION_UP:
				
				// An action runs only when the release is on the same button that was pressed, and
				// the else-if chain allows one action per release.
				if (retry.isUnPressed(x, y) && retry.isPressed()) {
					sounds.playButton();
					level.getTransition().setOn(Game.GAME, Game.GAME);
				}
				
				else if (backToMenu.isUnPressed(x, y) && backToMenu.isPressed()) {
					sounds.playButton();
					sounds.playMusicMenu();
					level.getTransition().setOn(Game.GAME, Game.MAIN_MENU);
				}
				
				else if (nextPage.isUnPressed(x, y) && nextPage.isPressed()) {
					sounds.playButton();
					currentPage++;
					// The rows are refilled for the new page, and the arrows' visibility is
					// recomputed.
					reset();
				}
				
				else if (backPage.isUnPressed(x, y) && backPage.isPressed()) {
					sounds.playButton();
					currentPage--;
					reset();
				}
				// All press states are cleared after each release, so the next touch starts with
				// nothing pressed.
				retry.unPress();
				backToMenu.unPress();
				backPage.unPress();
				nextPage.unPress();
				break;
		}
	}
	
	public int getCoinsEarned() {
		return coinsEarned;
	}
	
}
