package com.MiteRa.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MiteRa.SAXTowerBox.R;
import com.MiteRa.gameInterface.ButtonBox;
import com.MiteRa.gameInterface.InterfaceElement;

public class Game {

	// Game attributs

	private boolean	stop;

	private Context	context;
	
	private Img img;
	private SaveManager save;
	private SoundManager sound; 
	private DataWebManager dataManager;
	
	private int	screenHeight;
	private int	screenWidth;
	
	private InterfaceElement splashBottom;
	private Transition transition;
	private MainMenu menu;
	private Level level;
	
	public static int TYPE_CLASSIC = 0;
	public static int TYPE_CHRONO_1_30 = 1;
	public static int TYPE_CHRONO_3_00 = 2;
	public static int NB_TYPE = 3;
	
	public static int MAIN_MENU = 0;
	public static int GAME = 1;
	

	/**
	 * Launches the game
	 * @param screenHeight The visible height of the screen
	 * @param screenWidth The visible width of the screen
	 * @param context The current context of the game
	 */
	public Game(int screenHeight, int screenWidth, ImageManager imanager,
			Context context) {
		this.context = context;
		
		stop = false;		

		img = new Img(imanager, context);
		save = new SaveManager(context);
		sound = new SoundManager(context, save);
		dataManager = new DataWebManager(save);
		
		//Modifie l'indice si erreur a la premiere ouverture
		if(save.getStateShopBox(0) == ButtonBox.AVAILABLE
				|| save.getStateShopBox(0) == ButtonBox.UNAVAILABLE)
			save.setStateShopBox(ButtonBox.SELECTED, 0);
		
		//UPDATE SPLASH BOTTOM Y POS
		this.screenHeight = screenHeight - img.getSplashBottom().getHeight();
		this.screenWidth = screenWidth;
		
		splashBottom = new InterfaceElement(img.getSplashBottom(), 0, this.screenHeight);
		transition = new Transition(this.screenHeight, screenWidth);
		menu = new MainMenu(screenWidth, 
				this.screenHeight, 
				img, 
				sound, 
				save, 
				dataManager,
				context, 
				transition, 
				this);
		
		// Retry the highscore uploads that failed earlier
		for(int i = 0; i < NB_TYPE; i++) {
			if(save.getIssueUpload(i)) {
				dataManager.newHighscore(save.getHighscore(i, 0), i);
			}
		}
		
	}

	/**
	 * Update all the object in the game
	 */
	public synchronized void update() {
		if (!stop) {
			boolean screenHaveToBeInit = transition.update();
			
			if(transition.getCurrentPage() == MAIN_MENU) {
				menu.update();
			} else if(transition.getCurrentPage() == GAME) {
				if(screenHaveToBeInit)
					level = new Level(screenWidth, screenHeight, img, transition, sound, save, dataManager, context);
					
				level.update();
			}
		}
	}

	/**
	 * Draw all the game onto the canvas
	 * 
	 * @param canvas
	 */
	public synchronized void draw(Canvas canvas) {
		if (!stop && canvas != null) {
			if(transition.getCurrentPage() == MAIN_MENU) {
				menu.draw(canvas);
			} else if(transition.getCurrentPage() ==  GAME) {
				level.draw(canvas);
				
			}
			transition.draw(canvas);
			splashBottom.draw(canvas);
		}
	}

	/**
	 * Handle the touch event
	 * 
	 * @param event
	 */
	public synchronized void onTouch(MotionEvent event) {
		if (!stop) {
			if(transition.getCurrentPage() == MAIN_MENU) {
				menu.onTouch(event);
			} else if(transition.getCurrentPage() == GAME) {
				level.onTouch(event);
			}
		}
	}

    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog deleteAlert = new AlertDialog.Builder(context).create();

            deleteAlert.setTitle(R.string.msgbos_exit);
            deleteAlert.setButton(context.getString(R.string.msgbos_button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	stop = true;
                        	((Activity) context).finish();
                        }
                    });

            deleteAlert.setButton2(context.getString(R.string.msgbos_button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // Showing Alert Message
            deleteAlert.show();
            consume = true;
        }
        return (consume);
    }
	
	/**
	 * clean the sounds before closing app
	 */
	public synchronized void clean() {
		sound.clean();
	}

	/**
	 * Pause all sounds
	 */
	public synchronized void pause() {
		if (!stop) {
			sound.pause();
		}
	}

	/**
	 * Play all sounds
	 */
	public synchronized void play() {
		if (!stop) {
			sound.play();
		}
	}

	/**
	 * Stop the game at the end.
	 * 
	 * @param stop
	 */
	public synchronized void setStop(boolean stop) {
		this.stop = stop;
	}
}
