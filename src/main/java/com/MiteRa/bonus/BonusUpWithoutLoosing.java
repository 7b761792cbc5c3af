/*
 * Awards a bonus once the height added since the last resetHeight reaches the target, then blocks
 * further awards through the ok flag until resetHeight clears both the total and the flag; update
 * counts the display down once per call.
 */
package com.MiteRa.bonus;

import com.MiteRa.model.BonusManager;
import com.MiteRa.model.Img;
import com.MiteRa.model.SoundManager;

public class BonusUpWithoutLoosing {
	/**
	 * Bonus of no loosing for n level going up
	 */
	private SoundManager sounds;
	
	int height;
	int coins;
	Img img;
	int currentHeight;
	int number;
	
	boolean toDraw;
	int cdDraw;
	
	boolean ok;
	
	public BonusUpWithoutLoosing(int height, int coins, Img img, SoundManager sounds){
		this.sounds=sounds;
		this.height=height;
		this.coins=coins;	
		this.img=img;
		currentHeight=0;
		number=0;
		
		toDraw=false;
		cdDraw=0;
		
		ok=true;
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
		// Without ok the award would repeat on every later addHeight, since currentHeight keeps
		// growing past the target.
		if (currentHeight>=this.height && ok){
			sounds.playBonus();
			number+=1;
			ok=false;
			toDraw=true;
			cdDraw=BonusManager.BONUS_LAST;
		}
	}
	
	public void resetHeight(){
		currentHeight=0;
		ok=true;
	}
	
	public boolean isToDraw(){
		return toDraw;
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
	
	public int getNumber(){
		return number;
	}
}
