/*
 * Accumulates the height passed to addHeight and, when the total reaches the target, plays the
 * bonus sound, marks the bonus done and starts a display countdown that update lowers once per
 * call.
 */
package com.MiteRa.bonus;

import com.MiteRa.model.BonusManager;
import com.MiteRa.model.Img;
import com.MiteRa.model.SoundManager;

/**
 * bonus if the boxes reach a certain heigth
 *
 */
public class BonusReach {
	private SoundManager sounds;
	
	int height;
	int coins;
	Img img;
	int currentHeight;
	boolean done;
	
	boolean toDraw;
	int cdDraw;
	
	public BonusReach(int height, int coins, Img img, SoundManager sounds){
		this.sounds=sounds;
		this.height=height;

		this.coins=coins;	
		this.img=img;
		currentHeight=0;
		done=false;
		
		toDraw=false;
		cdDraw=0;
	}

	public synchronized boolean update(){
		if (toDraw){
			cdDraw-=1;
			if (cdDraw<=0)
				toDraw=false;
		}
		return toDraw;
	}
	
	public synchronized void addHeight(int height){
		currentHeight+=height;
		if (currentHeight>=this.height){
			sounds.playBonus();
			done=true;
			// Keeps the overshoot: with target 10 and total 7, adding 6 gives 13, awards, and
			// leaves 3 toward the next award; only one target is removed per call.
			currentHeight-=this.height;
			toDraw=true;
			cdDraw=BonusManager.BONUS_LAST;
		}
	}
	
	public boolean isToDraw(){
		return toDraw;
	}
	
	public boolean isDone(){
		return done;
	}
	
	public int getHeight(){
		return height;
	}
	
	public int getCdDraw(){
		return cdDraw;
	}
	
	public int getCoins(){
		return coins;
	}
}
