/*
 * Draws a bitmap button with white text centred on it and shrunk to fit, tests whether a touch
 * point falls inside it, and animates it sliding down off the screen and optionally back up. The
 * button starts at screenHeight, below view, and reaches its resting y only through hid(true)
 * followed by repeated update() calls. update() moves y along a cosine curve and returns true
 * while motion continues. draw(), hid() and update() share the object's lock.
 */
package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ButtonBack {

	private Bitmap image;
	private Bitmap imagePressed;
	private String text;
	private int textSize;
	private Rect textBounds;
	private Paint paint;
	private int x;
	private int y;
	private int screenHeight;
	private int height;
	private int width;
	boolean pressed;
	/**
	 * Resting y that the show animation ends at; the y argument is kept here while y itself starts
	 * off screen.
	 */
	private int yStop;

	//////////////Close and open the button back//////////////
	private boolean hidding;
	private boolean showing;
	private boolean toShow;
	private double hidCD;
	private float heightHid;
	///////////////////////////////////////////////////////
	
	
	public boolean isPressed(){
		return pressed;
	}
	
	public void setPressed(int x, int y){
		// Strict comparisons, so a touch exactly on an edge counts as outside.
		if (x > this.x && x < this.x + width &&
			y > this.y && y < this.y + height){
			pressed = true;
		}else{
			pressed = false;
		}
	}

	public void unPress(){
		pressed = false;
	}
	
	public boolean isUnPressed(int x, int y){
		if (x > this.x && x < this.x + width &&
			y > this.y && y < this.y + height){
			return true;
		}
		return false;
	}
	
	public ButtonBack(Bitmap image, Bitmap imagePressed, String text, Typeface font, int x, int y, int screenHeight) {
		this.image = image;
		this.imagePressed = imagePressed;
		this.text = text;
		this.yStop = y;
		this.x = x;
		this.y = screenHeight;
		this.screenHeight = screenHeight;
		this.height = image.getHeight();
		this.width = image.getWidth();
		this.pressed = false;
		this.hidding = false;
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		int textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		if (!text.equals("")){
			// Shrinks from size 30 one step at a time until text height is at most half the image
			// height and width at most 4/5 of it, e.g. 80px on a 100px-wide image.
			while (textBounds.height() > (image.getHeight() * 1 / 2) ||
						textBounds.width() > (image.getWidth() * 4 / 5)){
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		paint.setColor(Color.WHITE);
				
	}
	
	public void setText(String text){
		// An empty string is ignored and the previous text stays.
		if (!text.equals("")){
			this.text = text;
			textSize = 30;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			while (textBounds.height() > (image.getHeight() * 1 / 2) ||
						textBounds.width() > (image.getWidth() * 4 / 5)){
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
	}
	
	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public synchronized void draw(Canvas canvas){
		if (pressed){
			canvas.drawBitmap(imagePressed, x, y, null);
		}else{
			canvas.drawBitmap(image, x, y, null);
		}
		if (!text.equals("")){
			int dx = x + (width-textBounds.width())/2; 
			// Adding the text height puts the baseline at the bottom of the vertically centred
			// text box.
			int dy = y + (height-textBounds.height())/2 + textBounds.height();
			canvas.drawText(text, dx, dy, paint);
		}
	}

	public synchronized void hid(boolean toAppear){
				
		toShow = toAppear;
			
		hidding = true;
		
		hidCD = 0;
		// Distance still to travel from the current y down to screenHeight.
		heightHid = (screenHeight- y);
		
	}
	
	
	public synchronized boolean update(){
		boolean stillInTreatment = false;
		if (hidding){
			// At 0.05 per call, hidCD passes π/2 on the 32nd call of a phase.
			hidCD+=0.05;
			if (hidCD<Math.PI/2){
				stillInTreatment = true;
				// cos falls from 1 to 0, so y moves from its start to screenHeight, slowly at
				// first.
				y = (int) (screenHeight-(heightHid *(Math.cos(hidCD))));
				
			}else{
				y = screenHeight;
				hidding = false;
				if (toShow){
					stillInTreatment = true;
					showing = true;
					// Show phase runs hidCD from -π/2 up to 0: y = yStop + heightHid(1 - cos) goes
					// from screenHeight to yStop.
					hidCD = -Math.PI/2;
					heightHid = (screenHeight - yStop);
				}
			}
		}else if (showing){
			hidCD+=0.05;
			if (hidCD<0){
				stillInTreatment = true;
				y = (int) (yStop+(heightHid - heightHid *(Math.cos(hidCD))));
			}else{
				y = yStop;
				showing = false;
			}
		}
		return stillInTreatment;
	}
	
	
	public String getText() {
		return text;
	}
}
