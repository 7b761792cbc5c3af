/*
 * Holds one text label that is fitted and aligned inside a fixed box and drawn on a canvas. The
 * constructor and setText share one routine: start at text size 50, shrink one step at a time
 * until the measured bounds fit the box, then place the baseline by alignment. moveDown shifts the
 * box and the text together. setPassed switches the label to its second typeface the first time
 * the value passed in reaches unit.
 */
package com.MiteRa.gameInterface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class CursorUnit {
	/**
	 * Alignment codes for the position argument; any other value leaves xText and yText at their
	 * defaults.
	 */
	public static int CENTER = 0;
	public static int LEFT = 1;
	public static int RIGHT = 2;
	
	private float x, y, xText, yText, height, width;
	private int unit, position;
	private String text;
	private Paint paint;
	private Typeface fontSelect;
	private Rect textBounds;
	private float textSize;
	/**
	 * Becomes true once in setPassed and never goes back to false.
	 */
	private boolean passed;
	
	
	public CursorUnit(String text, int unit, Typeface font, Typeface fontSelect, int color, float x, float y, float width, float height, int position) {
		this.x = x;
		this.y = y;
		this.passed = false;
		this.unit = unit;
		this.fontSelect = fontSelect;
		this.height = height;
		this.width = width;
		this.position = position;
		this.text = text;
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		
		textSize = 50;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		// The first measure uses size 50, so text that already fits is never enlarged.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		paint.setColor(color);
		
		// With empty text no size or position is computed, so xText and yText stay 0 until setText
		// gets a non-empty string.
		if (!text.equals("")) {
			// Each pass lowers the size by one point and measures again, so a long string costs
			// one measure per point removed.
			while (textBounds.height() > height || textBounds.width() > width) {
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			if (position == CENTER) {
				// The bounds are centred in the box, e.g. x = 100, width = 200, text width 80
				// gives xText = 100 + 60 = 160.
				this.xText = x + (width - textBounds.width()) / 2;
				// The baseline sits at the bottom of the vertically centred bounds, e.g. y = 0,
				// height = 40, bounds height 20 gives 0 + 10 + 20 = 30.
				this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
			}
			else if (position == LEFT) {
				this.xText = x;
				this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
			} 
			else if (position == RIGHT) {
				this.xText = x + width - textBounds.width();
				this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
			}
		}
		
	}
	
	public String getText() {
		return text;
	}
	
	public synchronized void setText(String text) {
		// An empty string is ignored, so the old text, size and position stay.
		if (!text.equals("")) {
			this.text = text;
			
			// The size is reset to 50 before fitting, so shorter text can grow back after a longer
			// one shrank it.
			textSize = 50;
			paint.setTextSize(textSize);
			textBounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), textBounds);
			
			while (textBounds.height() > height || textBounds.width() > width) {
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			if (position == CENTER) {
				this.xText = x + (width - textBounds.width()) / 2;
				this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
			}
			else if (position == LEFT) {
				this.xText = x;
				this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
			} 
			else if (position == RIGHT) {
				this.xText = x + width - textBounds.width();
				this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
			}
		}
	}
	
	/**
	 * Moves the text with the box so later draws need no recalculation.
	 */
	public void moveDown(float decal) {
		this.y = y + decal;
		this.yText = yText + decal;
	}
	
	public float getY() {
		return y;
	}
	
	public float getYText() {
		return yText;
	}
	
	public void setColor(int color) {
		paint.setColor(color);
	}
	
	/**
	 * Synchronized with setText so a draw never sees new text with an old position.
	 */
	public synchronized void draw(Canvas canvas) {
		if (!text.equals("")) {
			canvas.drawText(text, xText, yText, paint);
		}
	}
	
	public float getTextSize() {
		return textSize;
	}
	
	public boolean isPassed() {
		return passed;
	}
	
	public void setPassed(int unitCursor) {
		// Runs only the first time unitCursor reaches unit, so later calls cost nothing.
		if (unitCursor >= unit && !passed) {
			passed = true;
			paint.setTypeface(fontSelect);
			// The bounds are measured again because the second typeface can change the text width
			// and height at the same size.
			paint.getTextBounds(text, 0, text.length(), textBounds);
			this.xText = position == LEFT ? x : position == RIGHT ? x + width - textBounds.width() : x + (width - textBounds.width()) / 2;
			this.yText = y + (height - textBounds.height()) / 2 + textBounds.height();
		}
	}
	
}
