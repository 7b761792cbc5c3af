/*
 * Runs one play session: update advances the game each tick, draw paints it and onTouch routes
 * input, and the three are synchronized on the level so none of them runs during another. The
 * state field picks PLAY, PAUSE or END_GAME. Only PLAY moves the hook, box and tower; in the other
 * two states, update and touch go to the pause or end-game menu. A box that lands in the tower
 * raises the cursor and may scroll the view, and exhausting both life and chrono saves the score
 * and opens the end-game menu.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.MiteRa.gameInterface.Button;
import com.MiteRa.gameInterface.EndGameMenu;
import com.MiteRa.gameInterface.PauseMenu;

public class Level {
	public static int PLAY = 0;
	public static int PAUSE = 1;
	public static int END_GAME = 2;
	
	private int game_type;
	int screenWidth;
	int screenHeight;
	SoundManager sounds;
	Img imgLevel;
	Transition transition;
	Background bg;
	Impact impact;
	Cursor cursor;
	Life life;
	Chrono chrono;
	Hook hook;
	Box box;
	Tower tower;
	EndGameMenu endGameMenu;
	PauseMenu pauseMenu;
	private int state;
	Button pause;
	
	/**
	 * Width of the first box image, used as the height one stacked box adds.
	 */
	int boxSize;

	/**
	 * Pixels of downward scroll still owed; update spends 2 per tick, so a 64-pixel box scrolls
	 * over 32 ticks.
	 */
	float decalTower;
	SaveManager save; //utiliser pour la highscore
	DataWebManager data; //utiliser pour la publication de la highscore sur le web
	ImpactNewHighscore newHighscore;
	BonusManager bonusManager;

	public Level( int screenWidth, int screenHeight, Img imgLevel, Transition transition, SoundManager sounds, SaveManager save, DataWebManager data, Context context) {
		this.transition = transition;
		this.imgLevel = imgLevel;
		this.sounds = sounds;
		this.save = save;
		this.data = data;
		
		game_type = transition.getGame_type();
		
		impact = new Impact(imgLevel);
		newHighscore = new ImpactNewHighscore(imgLevel);
		bonusManager = new BonusManager(imgLevel, screenWidth, screenHeight,sounds, context); //a mettre avant box
		
		life = new Life(screenWidth, screenHeight, imgLevel, game_type);
		chrono = new Chrono(screenWidth, screenHeight, imgLevel, game_type);
		bg = new Background(screenWidth, screenHeight, imgLevel);
		boxSize = imgLevel.getBoxes()[0].getWidth();

		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		
		hook = new Hook(screenWidth, screenHeight, imgLevel);
		box = new Box(screenWidth, screenHeight, imgLevel, hook, life, impact, bonusManager, sounds, save); //doit etre apres Hook
		tower = new Tower(screenWidth, screenHeight, imgLevel, impact, bonusManager);
		cursor = new Cursor(screenWidth, screenHeight, imgLevel, tower, hook); //doit etre apres Tower
		
		endGameMenu = new EndGameMenu(imgLevel, screenWidth, screenHeight, this, sounds, bonusManager, cursor,context);
		pauseMenu = new PauseMenu(imgLevel, screenWidth, screenHeight, this, sounds, context);
		
		state = PLAY;
		// Top-left is screen size minus image size, so the button sits flush in the bottom-right
		// corner.
		pause = new Button(imgLevel.getButtonPause(), imgLevel.getButtonPausePressed(), screenWidth-imgLevel.getButtonPause().getWidth(),screenHeight-imgLevel.getButtonPause().getHeight());
		
		impact.init(cursor);
		
		decalTower = 0;
	}

	public synchronized void update() {
		impact.update();
		newHighscore.update();
		bonusManager.update();
		// These three keep animating in every state; everything inside this branch runs only while
		// playing.
		if (state == PLAY) {
			bg.update();
			cursor.update();
			hook.update();
			box.update();

			tower.balancingBox();
			if (!box.isHooked()) { //si la box est décrochée
				if (tower.inTower(box.getHitBox())) {
					sounds.playBoxOK();
					tower.addBoxinTower(box);
					cursor.moveUp(boxSize);
					// Once the tower top is above mid-screen, the view scrolls instead, keeping
					// the top in the lower half; until then the hook's start is raised by one box.
					if (tower.getTop() < screenHeight / 2)
						decalTower += boxSize;
					else
						hook.moveYStart(-boxSize);
					box.reset();
				} else {
					tower.boin(box);
				}
			}
			if (decalTower > 0) {
				float downSize = 2;
				tower.removeBox(downSize);
				bg.moveDown(downSize);
				cursor.moveDown(downSize);
				decalTower -=downSize;
			}
			
			// Both life and chrono must be out; the branch runs once because state then leaves
			// PLAY.
			if (!life.stillAlive() && !chrono.stillAlive()) {
				
				// si on est en pleine partie et qu'on a perdu la partie (plus de vie)
				
				if (cursor.getScore() > save.getHighscore(game_type, 0)) {
					// Only slot 0 of the table is compared, so the banner marks a new best; an
					// empty slot reads -1, so any score of 0 or more beats it.
					newHighscore.setOn(screenWidth/2, screenHeight/2);
					if(!save.getPseudo().equals(""))
					{
						data.newHighscore(cursor.getScore(), game_type);
					}
				}
				// Saved after the comparison so it still sees the old best; setHighscore then
				// ranks the score in the table.
				save.setHighscore(cursor.getScore(), game_type);
				endGameMenu.resetScore();
				endGameMenu.reset();
				save.setCredit(save.getCredit()+endGameMenu.getCoinsEarned());
				sounds.playEndGame();
				state = END_GAME;
			} else {
				chrono.update(); 
			}
			
			
		} else if (state == PAUSE){
			pauseMenu.update();
		} else if (state == END_GAME){
			endGameMenu.update();
		}
	}

	public synchronized void draw(Canvas canvas) {

		// Call order is layer order: menus cover the playfield and the highscore banner covers
		// everything.
		bg.draw(canvas);
		cursor.draw(canvas);
		if(game_type==Game.TYPE_CLASSIC)
			life.draw(canvas);
		else
			chrono.draw(canvas);
		hook.draw(canvas);
		box.draw(canvas);
		tower.draw(canvas);
		impact.draw(canvas);
		pause.draw(canvas);
		bonusManager.draw(canvas);
		if (state == PAUSE){
			pauseMenu.draw(canvas);
		} else if (state == END_GAME){
			endGameMenu.draw(canvas);
		}
		newHighscore.draw(canvas);
	}

	public synchronized void onTouch(MotionEvent event) {
		
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (state == PAUSE){
			pauseMenu.onTouch(event);
		} else if (state == END_GAME){
			endGameMenu.onTouch(event);
		} else if (state == PLAY) {
			// Only down and up are handled: a press arms the pause button, and the release either
			// fires it or drops the box.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				pause.setPressed(x, y);				
				break;
	
			case MotionEvent.ACTION_UP:
				// Pausing needs both the press and the release on the button; otherwise the
				// release drops the box if it still hangs, the hook isn't rising and the game
				// isn't over.
				if (pause.isUnPressed(x, y) && pause.isPressed()) {
					sounds.playButton();
					pause();
				}
				else if (box.isHooked()  && !hook.isGoUp() && (life.stillAlive() || chrono.stillAlive())) { // si la box est encore accrochee
					box.unhook();
				}
				pause.unPress();
			}
		}
	}
	
	public void pause(){
		state = PAUSE;
		pauseMenu.setOn();
	}
	
	public void play(){
		state = PLAY;
	}

	public Transition getTransition(){
		return transition;
	}
}
