package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;

import com.MiteRa.gameInterface.ImgTextElement;

/**
 * Chrono affichant le temps restant en mode chrono
 */
public class Chrono {
	private int time;//temps en mises a jour (60 par seconde)
	Img imgLevel;
	private ImgTextElement cadre;
	
	/**
	 * Le chrono se calcul automatiquement selon les modes
	 * @param screenWidth
	 * @param screenHeight
	 * @param imgLevel : le sprite
	 * @param game_type
	 */
	public Chrono(int screenWidth, int screenHeight, Img imgLevel, int game_type){
		this.imgLevel = imgLevel;
		// Counts updates at 60 per second: 5400 is 1:30 and 10800 is 3:00. Other modes start at 0,
		// so stillAlive() is false at once.
		if(game_type == Game.TYPE_CHRONO_1_30){
			time = 5400;
		} else if(game_type == Game.TYPE_CHRONO_3_00){
			time = 10800;
		} else{
			time = 0;
		}
		float scoreX = imgLevel.getLifeCadre().getWidth()/10;
		float scoreY = imgLevel.getLifeCadre().getHeight()/5;
		// Minutes, then the seconds tens and units digits: 5400 gives 1, then 1800/60 = 30, so
		// "1:30".
		cadre = new ImgTextElement(imgLevel.getLifeCadre(), time/3600 + ":" + ((time-(time/3600 * 3600))/60/10) + ((time-(time/3600 * 3600))/60 % 10), imgLevel.getFont(), Color.WHITE, scoreX, scoreY);
	
	}
	
	/**
	 * Shares the lock with draw(), so the text is never replaced during drawing.
	 */
	public synchronized void update(){
		time--;
		cadre.setTextWithoutTextSize(time/3600 + ":" + ((time-(time/3600 * 3600))/60/10) + ((time-(time/3600 * 3600))/60 % 10));
	}
	
	/**
	 * S'arrete lorsque tombe a 0
	 * @return si il y a encore du temps
	 */
	public boolean stillAlive(){
		return time > 0;
	}
	
	public synchronized void draw(Canvas canvas){
		cadre.draw(canvas);
	}

}
