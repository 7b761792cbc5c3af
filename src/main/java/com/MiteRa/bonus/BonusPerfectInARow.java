/*
 * Tracks a streak of perfects and, when addPerfect has been called nbPerfect times since the last
 * resetPerfect, plays the bonus sound, counts the award in number and starts a display countdown
 * from BonusManager.BONUS_LAST that update lowers once per call.
 */
package com.MiteRa.bonus;

import com.MiteRa.model.BonusManager;
import com.MiteRa.model.Img;
import com.MiteRa.model.SoundManager;

public class BonusPerfectInARow {
	/**
	 * Bonus for n perfects in a row
	 */
	private SoundManager sounds;
	
	int nbPerfect;
	Img img;
	int currentPerfect;
	int number;
	int coins;
	
	boolean toDraw;
	int cdDraw;
	
	public BonusPerfectInARow(int nbPerfect, int coins, Img img, SoundManager sounds){
		this.sounds=sounds;
		this.nbPerfect=nbPerfect;
		this.img=img;
		currentPerfect=0;
		number=0;
		
		this.coins=coins;
		
		toDraw=false;
		cdDraw=0;
	}

	/**
	 * Called once per frame: counts the display down and returns whether the bonus should still be
	 * drawn.
	 */
	public synchronized boolean update(){
		if (toDraw){
			cdDraw-=1;
			if (cdDraw<=0)
				toDraw=false;
		}
		return toDraw;
	}
	
	public synchronized void addPerfect(){
		currentPerfect+=1;
		// Equality rather than >= means a streak awards once; later perfects go past nbPerfect and
		// award nothing until resetPerfect.
		if (currentPerfect==nbPerfect){
			sounds.playBonus();
			number+=1;
			toDraw=true;
			cdDraw=BonusManager.BONUS_LAST;
		}
	}
	
	public boolean isToDraw(){
		return toDraw;
	}
	
	public void resetPerfect(){
		currentPerfect=0;
	}
	
	public int getNbPerfect(){
		return nbPerfect;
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
