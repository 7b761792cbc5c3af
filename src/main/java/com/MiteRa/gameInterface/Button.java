/*
 * Draws a bitmap button with an optional centred caption and tracks whether a touch point lies
 * inside it. A touch handler calls setPressed with the touch coordinates so that draw shows the
 * pressed bitmap, then isUnPressed on release to test the end point, and unPress to reset. The
 * caption size is fixed once by setText, and its position is computed at draw time from the
 * measured bounds.
 */
package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Button {

	private Bitmap image;
	private Bitmap imagePressed;
	private String text;
	private int textSize;
	private Rect textBounds;
	private Paint paint;
	protected float x;
	protected float y;
	protected int height;
	protected int width;
	boolean pressed;

	public boolean isPressed(){
		return pressed;
	}

	public void setPressed(int x, int y){
		// Strict comparisons exclude the edges, so with x 10 and width 100 only touch x values 11
		// to 109 count.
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

	public Button(Bitmap image, Bitmap imagePressed, float x, float y) {
		this(image, imagePressed, "", null, x, y);
	}

	public Button(Bitmap image, Bitmap imagePressed, String text, Typeface font, float x, float y) {
		this.image = image;
		this.imagePressed = imagePressed;
		// Starts empty because setText ignores an empty string, so the field must already hold a
		// value.
		this.text = "";
		this.x = x;
		this.y = y;
		this.height = image.getHeight();
		this.width = image.getWidth();
		this.pressed = false;

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		paint.setColor(Color.WHITE);
		textBounds = new Rect();
		setText(text);
	}

	public void setText(String text){
		// An empty string leaves the current caption and size unchanged, so this cannot clear a
		// caption.
		if (!text.equals("")){
			this.text = text;
			textSize = 30;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			// Shrinks from 30 one step at a time until the text is at most half the image height
			// and four fifths of its width, so a 200 by 80 image allows 160 by 40.
			while (textBounds.height() > (image.getHeight() * 1 / 2) ||
						textBounds.width() > (image.getWidth() * 4 / 5)){
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
	}

	public void setX(float x) {
		this.x = x;
	}

	public synchronized void draw(Canvas canvas){
		if (pressed){
			canvas.drawBitmap(imagePressed, x, y, null);
		}else{
			canvas.drawBitmap(image, x, y, null);
		}
		if (!text.equals("")){
			float dx = x + (width-textBounds.width())/2;
			// drawText places text by its baseline, so the bounds height is added to move from the
			// top of the centred box to its bottom.
			float dy = y + (height-textBounds.height())/2 + textBounds.height();
			canvas.drawText(text, dx, dy, paint);
		}
	}
}
