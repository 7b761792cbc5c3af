/*
 * Holds a button bitmap with a pressed variant and a centred text label. It hit-tests touch points
 * against its rectangle and animates slides between its rest x and the right screen edge. hid,
 * completelyHid and show set up the animation, and update, called once per frame, moves x along a
 * cosine curve and returns true while it is moving. When a hide ends with a non-empty next text,
 * update swaps the label and chains straight into the show slide.
 */
package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class SlideButton {

	private Bitmap image, imagePressed;
	private String text;
	private int x, y;
	private int height, width;
	private Paint paint;
	private Rect textBounds;
	/**
	 * Rest x given to the constructor; every show slide ends here.
	 */
	private int xStop;
	/**
	 * Animation phase in radians, stepped by 0.05 on each update.
	 */
	private double hidCD;
	private int screenWidth;
	/**
	 * Horizontal distance covered by the current slide.
	 */
	private float heightHid;
	boolean pressed;
	private boolean hidding, showing;
	private String nextText; // hide current text then show next text (if next
								// text != "")
	private int textSize;

	// get/set-------------------------------
	public boolean isPressed() {
		return pressed;
	}

	/**
	 * Strict bounds, so a point on the edge is outside; a miss resets the flag to false.
	 */
	public void setPressed(int x, int y) {
		if (x > this.x && x < this.x + width && y > this.y
				&& y < this.y + height) {
			pressed = true;
		}else 
			pressed=false;
	}
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void unPress() {
		pressed = false;
	}
	
	/**
	 * Same rectangle test as setPressed, but it changes no state.
	 */
	public boolean isUnPressed(int x, int y) {
		boolean unPressed = false;
		if (x > this.x && x < this.x + width && y > this.y
				&& y < this.y + height) {
			unPressed= true;
		}
		return unPressed;
	}

	// constructor --------------------------
	public SlideButton(Bitmap image, Bitmap imagePressed, String text,
			Typeface font, int x, int y, int screenWidth) {
		this.image = image;
		this.imagePressed = imagePressed;
		this.text = text;
		this.xStop = x;
		this.x = x;
		this.y = y;
		this.screenWidth = screenWidth;
		height = image.getHeight();
		width = image.getWidth();
		pressed=false;
		hidding = false;
		// paint
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		int textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		if (!text.equals("")) {
			// Shrinks from 30 px one step at a time until the text is at most a third of the image
			// height and four fifths of its width; both limits use integer division, e.g. a 100 px
			// tall image gives 33.
			while (textBounds.height() > image.getHeight() * 1 / 3
					|| textBounds.width() > image.getWidth() * 4 / 5) {
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		paint.setColor(Color.WHITE);
	}

	public void setText(String text) {
		// Empty text is ignored, so the old label and its size stay.
		if(!text.equals("")) {
		this.text = text;
			textSize=30;
		paint.setTextSize(textSize);
		paint.getTextBounds(text, 0, text.length(), textBounds);
		while (textBounds.height() > image.getHeight() * 1 / 3
				|| textBounds.width() > image.getWidth() * 4 / 5) {
			textSize--;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
		}
		}
	}

	/*
	 * get/set
	 */
	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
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

	/*
	 * display the button
	 */
	public synchronized void draw(Canvas canvas) {
		if(pressed)
			canvas.drawBitmap(imagePressed, x, y, null);
		else
			canvas.drawBitmap(image, x, y, null);
		if (!text.equals("")) {
			int x1 = x + (width - textBounds.width()) / 2;
			// Baseline that centres the text bounds vertically: for height 90 and text height 20
			// it is y + 35 + 20 = y + 55.
			int y1 = y + (height - textBounds.height()) / 2
					+ textBounds.height();
			canvas.drawText(text, x1, y1, paint);
		}
	}

	/*
	 * access to hide slide with new text --> creat new currentText if (nextText
	 * != "") otherwise just hide
	 */
	public synchronized void hid(String nextText) {
		this.nextText = nextText;
		hidding = true;
		hidCD = 0;
		heightHid = screenWidth - x;
	}
	public synchronized void completelyHid(String nextText) {
		this.nextText = nextText;
		hidding = true;
		hidCD = 0;
		// Jumps to the screen edge with zero distance, so the hide phase keeps x at screenWidth
		// for its 32 updates before any chained show.
		this.x = screenWidth;
		heightHid = 0;
	}

	/*
	 * access to show with slide transition
	 */
	public synchronized void show() {
		showing = true;
		// Phase -π/2 puts x at xStop + distance, which is screenWidth; as the phase reaches 0 the
		// cosine reaches 1 and x lands on xStop.
		hidCD = -Math.PI / 2;
		heightHid = screenWidth - xStop;
	}

	/*
	 * update hide and show slide animation
	 */
	public synchronized boolean update() {
		boolean inProcess = false;
		if (hidding) { // hiding -----------------------------------
			hidCD += 0.05;
			if (hidCD < Math.PI / 2) {
				inProcess = true;
				// At phase 0 this gives the x where the hide began, and at π/2 it gives
				// screenWidth.
				x = (int) (screenWidth - heightHid * Math.cos(hidCD));
			} else {
				x = screenWidth;
				hidding = false;

				if (!nextText.equals("")) {
					inProcess = true;
					showing = true;
					setText(nextText);
					hidCD = -Math.PI / 2;
					heightHid = screenWidth - xStop;
				}
			}
		} else if (showing) { // showing --------------------------------
			hidCD += 0.05;
			if (hidCD < 0) {
				inProcess = true;
				x = (int) (xStop + (heightHid - heightHid * Math.cos(hidCD)));
			} else {
				x = xStop;
				showing = false;
			}
		}
		// The call that snaps the button to rest returns false unless it chains into a show.
		return inProcess;
	}

	public String getText() {
		return text;
	}

}
