/*
 * Draws a layered scrolling backdrop for play. Three bitmaps (r1, r2, r3) are scaled to screen
 * width and slide down at 1/2, 1/4 and 1/7 of each moveDown step, which gives a parallax effect.
 * Once r2 has left the screen, two cloud layers start spawning. Once r3 has left,
 * pixelDownAfterCity counts further scrolling, which fades the sky colour, feeds a third cloud
 * layer and, past 10000, stars. update only drifts clouds sideways, and draw paints back to front;
 * all three methods synchronize on this object because they share the lists.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class Background {
	float screenWidth;
	float screenHeight;
	RectF r1,r2,r3;
	ArrayList<BackgroundCloud> clouds1,clouds2,clouds3;
	ArrayList<BackgroundStars> stars;
	Img imgLevel;
	RectF bottomBG, topBG;
	Paint paintBottomBG, paintTopBG;
	float pixelDownAfterCity;
	
	public Background(int screenWidth, int screenHeight, Img imgLevel) {
		this.imgLevel=imgLevel;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
		// Scaled height is (screenWidth / bitmapWidth) * bitmapHeight, so a 540x300 bitmap on a
		// 1080-wide screen is 600 tall; top = screenHeight - 600 pins it to the bottom edge.
		r1=new RectF(0,screenHeight - ((float)screenWidth/imgLevel.getBg1().getWidth())*imgLevel.getBg1().getHeight(),screenWidth,screenHeight);
		// Integer division puts r2's top a fifth of a screen above the visible area, and r3's top
		// two thirds above.
		r2=new RectF(0,-(screenHeight*1)/5,screenWidth,-(screenHeight*1)/5 + ((float)screenWidth/imgLevel.getBg2().getWidth())*imgLevel.getBg2().getHeight());
		r3=new RectF(0,-(screenHeight*2)/3,screenWidth,-(screenHeight*2)/3 + ((float)screenWidth/imgLevel.getBg3().getWidth())*imgLevel.getBg3().getHeight());
		clouds1=new ArrayList<BackgroundCloud>();
		clouds2=new ArrayList<BackgroundCloud>();
		clouds3=new ArrayList<BackgroundCloud>();
		stars=new ArrayList<BackgroundStars>();
		bottomBG=new RectF(0,r3.bottom,screenWidth,screenHeight);
		// Sky fill runs from the top down to r3's bottom, so it sits behind the uppermost band.
		topBG=new RectF(0,0,screenWidth,r3.bottom);
		paintBottomBG=new Paint();
		paintBottomBG.setStyle(Paint.Style.FILL);
		paintBottomBG.setColor(Color.WHITE);
		paintTopBG=new Paint();
		paintTopBG.setStyle(Paint.Style.FILL);
		paintTopBG.setColor(Color.rgb(119,181,254));
		pixelDownAfterCity=0;
	}
	
	public synchronized void update(){
		//movimento in orizzontale
		for(int i=0;i<clouds3.size();i++)
			clouds3.get(i).moveHorizontal();
		for(int i=0;i<clouds2.size();i++)
			clouds2.get(i).moveHorizontal();
		for(int i=0;i<clouds1.size();i++)
			clouds1.get(i).moveHorizontal();
	}
	
	public synchronized void moveDown(float downSize){
		// Each band stops moving once its top passes the bottom edge; draw then skips it.
		if(r1.top<screenHeight) r1.set(0,r1.top+downSize/2,screenWidth,r1.bottom+downSize/2);
		
		if(r2.top<screenHeight) r2.set(0,r2.top+downSize/4,screenWidth,r2.bottom+downSize/4);
		else{
			// A 1-in-250 chance per call, or an empty list, adds a near cloud, but only for the
			// first 5000 pixels after the city.
			if((int)(Math.random()*250)==0 || clouds1.size()==0){
				if(pixelDownAfterCity<5000){
					BackgroundCloud c=new BackgroundCloud(screenWidth,screenHeight,(int)(Math.random()*screenWidth),1, imgLevel);
					clouds1.add(c);
				}
			}
			
			for(int i=0;i<clouds1.size();i++){
				clouds1.get(i).moveDown(downSize/2);
				// i-- compensates for the shift after remove so no cloud is skipped.
				if(!clouds1.get(i).isToDraw()) clouds1.remove(i--);
			}
			
			if((int)(Math.random()*500)==0 || clouds2.size()==0){
				if(pixelDownAfterCity<8000){
					BackgroundCloud c=new BackgroundCloud(screenWidth,screenHeight,(int)(Math.random()*screenWidth),0.7f, imgLevel);
					clouds2.add(c);
				}
			}
			
			for(int i=0;i<clouds2.size();i++){
				clouds2.get(i).moveDown(downSize/4);
				if(!clouds2.get(i).isToDraw()) clouds2.remove(i--);
			}
		}
		
		if(r3.top<screenHeight){
			r3.set(0,r3.top+downSize/7,screenWidth,r3.bottom+downSize/7);
			// While r3 is still partly visible the sky ends at its bottom; after that it covers
			// the whole screen.
			if(r3.top<screenHeight) topBG.set(0,0,screenWidth,r3.bottom);
			else topBG.set(0,0,screenWidth,screenHeight);
		}
		else{
			pixelDownAfterCity+=downSize;
			if(pixelDownAfterCity>0 && pixelDownAfterCity<10000){
				//top background
				paintTopBG.setColor(Color.rgb((int)(119*((10000-pixelDownAfterCity)/10000)),(int)(124*((10000-pixelDownAfterCity)/10000))+57,(int)(118*((10000-pixelDownAfterCity)/10000))+126));
				if((int)(Math.random()*1000)==0 || clouds3.size()==0){
					BackgroundCloud c=new BackgroundCloud(screenWidth,screenHeight,(int)(Math.random()*screenWidth),0.4f, imgLevel);
					clouds3.add(c);
				}
				
			}else{
				//stars:
				if(stars.size()<1){
					BackgroundStars s=new BackgroundStars(screenWidth, screenHeight, imgLevel);
					stars.add(s);
				}else{
					// A new star set is added only when the newest one reports isNewStars.
					if(stars.get(stars.size()-1).isNewStars()){
						BackgroundStars s=new BackgroundStars(screenWidth, screenHeight, imgLevel);
						stars.add(s);
					}
				}
				for(int i=0;i<stars.size();i++){
					stars.get(i).moveDown(downSize/7);
					if(!stars.get(i).isToDraw()) stars.remove(i--);
				}
			}
			//clouds
			for(int i=0;i<clouds3.size();i++){
				// Far clouds keep moving in every call after the city, including once stars
				// appear, though new ones are only added below 10000.
				clouds3.get(i).moveDown(downSize/5);
				if(!clouds3.get(i).isToDraw()) clouds3.remove(i--);
			}
		}
	}
	
	/**
	 * Order matters: each later draw covers earlier ones, so the sky goes first and the nearest
	 * clouds last.
	 */
	public synchronized void draw(Canvas canvas){
		//top background
		canvas.drawRect(topBG, paintTopBG);
		
		//city
		if(r3.top<screenHeight)canvas.drawBitmap(imgLevel.getBg3(), null, r3, null);
		
		if(r2.top<screenHeight)	canvas.drawBitmap(imgLevel.getBg2(), null, r2, null);
		
		if(r1.top<screenHeight)canvas.drawBitmap(imgLevel.getBg1(), null, r1, null);
		
		//stars
		for(int i=0;i<stars.size();i++)
			stars.get(i).draw(canvas);
		
		//clouds
		for(int i=0;i<clouds3.size();i++)
			clouds3.get(i).draw(canvas);
		
		for(int i=0;i<clouds2.size();i++)
			clouds2.get(i).draw(canvas);
		
		for(int i=0;i<clouds1.size();i++)
			clouds1.get(i).draw(canvas);
	}
}
