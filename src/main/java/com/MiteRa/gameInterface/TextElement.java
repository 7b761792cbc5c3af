/*
 * Lays out one line of text in a box given by x, y, width and height. It shrinks the font from 30
 * until the text bounds fit the box, then stores a drawing point for centre, left or right
 * alignment, with the text vertically centred. setText redoes both steps, setTextLight keeps the
 * current size and only realigns, and setX and moveDown shift the stored point without measuring
 * again. drawWithBorder paints the text black with four offset white shadows to outline it, then
 * restores the paint that draw also uses.
 */
package com.MiteRa.gameInterface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextElement {
	/**
	 * Alignment codes passed as position; any other value leaves the drawing point unset by the
	 * constructor, so it stays at 0, 0.
	 */
	public static int CENTER=0;
	public static int  LEFT=1;
	public static int  RIGHT=2;
	
	//text formatting
	private String text;
	private float x,y; // position of the text box
	/**
	 * Baseline point handed to drawText, derived from the box and the measured bounds.
	 */
	private float xText,yText; // absolute position of printed text
	private float height;
	private float width;
	private Paint paint;
	/**
	 * Last fitted size; it stays 30 when the constructor gets empty text.
	 */
	private float textSize;
	private Rect textBounds;
	private int position;
	// border
	private final float shadowRadius = 1f;
	/**
	 * Pixel offset used on both axes for each of the four outline shadows.
	 */
	private final int shadowOffset = 2;
	
	/*
	 * constructor 
	 * give relative dimensions and font
	 */	
	public TextElement(String text,Typeface font,int color, float x,float y,float width,float height, int position){
		this.x=x;
		this.y=y;
		this.height=height;
		this.width=width;
		this.position=position;
		this.text=text;
		
		//paint
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		
		// compute text size
		textSize=30;
		paint.setTextSize(textSize);
		textBounds= new Rect();
		// Bounds are measured even for empty text, but then no fitting, colour or position is set,
		// so the paint keeps its default colour until setColor is called.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		
		if(!text.equals("")){
			// fit script in button (height or width)
			while (textBounds.height() > height || textBounds.width() > width) {
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			paint.setColor(color);
			
			// compute text position
			if(position==CENTER){
				xText = this.x+ (width - textBounds.width()) / 2;
				// For y 100, height 40 and text height 20 the baseline is 100 + 10 + 20 = 130, so
				// the text spans 110 to 130.
				yText = this.y+ (height - textBounds.height()) / 2 + textBounds.height();
			}else if(position==LEFT){
				xText = this.x;
				yText = this.y+ (height - textBounds.height()) / 2 + textBounds.height();
			}else if(position==RIGHT){
				// Puts the right edge of the measured bounds on the box's right edge.
				xText = this.x+width- textBounds.width() ;
				yText = this.y+ (height - textBounds.height()) / 2 + textBounds.height();
			}
		}
	}
	
	public String getText() {
		return text;
	}
	
	/*
	 * set text and compute text size and position
	 */
	public synchronized void setText(String text) {
		// Empty text is ignored, so the old text, size and position stay.
		if(!text.equals("")){
			this.text = text;
			textSize=30;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			while (textBounds.height() > height || textBounds.width() > width) {
				textSize--;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			// compute text position
			if(position==CENTER){
				xText = x+ (width - textBounds.width()) / 2;
				yText = y+ (height - textBounds.height()) / 2 + textBounds.height();
			}else if(position==LEFT){
				xText = x;
				yText = y+ (height - textBounds.height()) / 2 + textBounds.height();
			}else if(position==RIGHT){
				xText = x+width- textBounds.width() ;
				yText = y+ (height - textBounds.height()) / 2 + textBounds.height();
			}
		}
	}
	//set text without reCompute textSize;with same font box youd have the same size
	public synchronized void setTextLight(String text) {
		if(!text.equals("")){
			this.text = text;
			paint.getTextBounds(text, 0, text.length(), textBounds);
			// compute text position
			if(position==CENTER){
				xText = x+ (width - textBounds.width()) / 2;
				yText = y+ (height - textBounds.height()) / 2 + textBounds.height();
			}else if(position==LEFT){
				xText = x;
				yText = y+ (height - textBounds.height()) / 2 + textBounds.height();
			}else if(position==RIGHT){
				xText = x+width- textBounds.width() ;
				yText = y+ (height - textBounds.height()) / 2 + textBounds.height();
			}
		}
	}
	
	/**
	 * Shifts the box and the baseline together, so a later setText keeps the new offset; a
	 * negative value moves up.
	 */
	public void moveDown(float decal){
		y=y+decal;
		yText+=decal;
	}
	
	public float getY() {
		return y;
	}
	public float getYText() {
		return yText;
	}
	
	/**
	 * Realigns horizontally from the last measured bounds, without measuring again; the size and y
	 * are unchanged.
	 */
	public void setX(float x) {
		this.x = x;
		// compute text position
		if(position==CENTER){
			xText = this.x+ (width - textBounds.width()) / 2;
		}else if(position==LEFT){
			xText = this.x;
		}else if(position==RIGHT){
			xText = this.x+width- textBounds.width() ;
		}
	}
	/*
	 * change text's color
	 */
	public void setColor(int color){
		paint.setColor(color);
	}
	
	/*
	 * display text
	 */
	public synchronized void draw(Canvas canvas) {
		if (!text.equals("")) {
			canvas.drawText(text, xText, yText, paint);
		}
	}
	
	public synchronized void drawWithBorder(Canvas canvas) {
		if (!text.equals("")) {
			// Saved because the black colour set below is also the paint that draw uses.
			int color = paint.getColor();
			// inner
			paint.setColor(Color.BLACK);
			paint.setShadowLayer(shadowRadius, shadowOffset,
					shadowOffset, Color.WHITE);
			canvas.drawText(text, xText, yText, paint);
			paint.setShadowLayer(shadowRadius, shadowOffset,
					-shadowOffset, Color.WHITE);
			canvas.drawText(text, xText, yText, paint);
			paint.setShadowLayer(shadowRadius, -shadowOffset,
					shadowOffset, Color.WHITE);
			canvas.drawText(text, xText, yText, paint);
			paint.setShadowLayer(shadowRadius, -shadowOffset,
					-shadowOffset, Color.WHITE);
			canvas.drawText(text, xText, yText, paint);
			// back to the plain text
			paint.clearShadowLayer();
			paint.setColor(color);
		}
	}

	public float getTextSize() {
		return textSize;
	}
}
