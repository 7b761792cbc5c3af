/*
 * Scrolls two side-by-side star tiles, each half the screen wide, down on each moveDown;
 * isNewStars flags the step where they first enter the screen, and isToDraw turns false once they
 * pass the bottom.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.RectF;

public class BackgroundStars {
	private RectF posImage, posImage2;
	private float screenHeight;
	private int type, type2;
	private boolean toDraw;
	private Img imgLevel;
	private boolean newStars;
	
	public BackgroundStars(float screenWidth, float screenHeight, Img imgLevel) {
		this.imgLevel=imgLevel;
		this.screenHeight=screenHeight;
		this.toDraw=true;
		this.newStars=false;
		this.type=(int)(Math.random()*imgLevel.getStars().length);
		this.type2=(int)(Math.random()*imgLevel.getStars().length);
		// The tiles are square, with the height equal to half the screen width, and they start
		// fully above the screen.
		float y=-screenWidth/2;
		posImage=new RectF(0,y,screenWidth/2,0);
		posImage2=new RectF(screenWidth/2,y,screenWidth,0);
	}
	
	public synchronized void moveDown(float downSize){
		// Set only on the step where the top edge crosses zero, for example top -10 moved by 15;
		// every other step clears it.
		if(posImage.top<0 && posImage.top+downSize>=0) newStars=true;
		else newStars=false;
		posImage.set(posImage.left,posImage.top+downSize,posImage.right,posImage.bottom+downSize);
		posImage2.set(posImage2.left,posImage2.top+downSize,posImage2.right,posImage2.bottom+downSize);
		if(posImage.top>screenHeight) toDraw=false;
	}
	
	public synchronized void draw(Canvas canvas){
		canvas.drawBitmap(imgLevel.getStars(type), null, posImage, null);
		canvas.drawBitmap(imgLevel.getStars(type2), null, posImage2, null);
	}
	
	public synchronized boolean isToDraw(){
		return toDraw;
	}

	public boolean isNewStars() {
		return newStars;
	}
}
