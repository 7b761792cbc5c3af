/*
 * Represents one cloud sprite. The cloud image is picked at random from three types and scaled by
 * size, and it starts just above the top edge at x. It drifts sideways by speed on each
 * moveHorizontal and down by the owner's step on moveDown. toDraw turns false once it leaves the
 * screen, so the owner can drop it.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.RectF;

public class BackgroundCloud {
	private float screenWidth;
	private float screenHeight;
	private RectF posImage;
	private int type;
	private float speed;
	private boolean toDraw;
	private Img imgLevel;
	
	public BackgroundCloud(float screenWidth, float screenHeight, float x, float size, Img imgLevel) {
		this.imgLevel=imgLevel;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
		this.toDraw=true;
		this.type=(int)(Math.random()*3);
		// A negative height puts the bottom edge at y=0, so the cloud enters from above.
		float y=-imgLevel.getCloud(type).getHeight()*size;
		posImage=new RectF(x,y,x+(imgLevel.getCloud(type).getWidth()*size),y+(imgLevel.getCloud(type).getHeight()*size));
		int j=(int)(Math.random()*2);
		float s=1;
		if(j==1) s=-1;
		// The direction is random, and the magnitude scales with size: size 1 gives ±0.2 px per
		// update, and 0.4 gives ±0.08.
		speed=s*size/5;
	}
	
	public synchronized void moveDown(float downSize){
		posImage.set(posImage.left,posImage.top+downSize,posImage.right,posImage.bottom+downSize);
		if(posImage.top>screenHeight) toDraw=false;
	}
	
	public synchronized void moveHorizontal(){
		posImage.set(posImage.left+speed,posImage.top,posImage.right+speed,posImage.bottom);
		// Off-screen only when fully past either side.
		if(posImage.right<0 || posImage.left>screenWidth) toDraw=false;
	}
	
	public synchronized void draw(Canvas canvas){
		canvas.drawBitmap(imgLevel.getCloud(type), null, posImage, null);
	}
	
	public synchronized boolean isToDraw(){
		return toDraw;
	}
}
