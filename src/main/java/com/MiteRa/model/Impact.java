/*
 * Plays one score-feedback animation at a time. setOn centres an impact image on a point, update
 * advances it once per frame and draw paints it. For 16 updates a thin slice of the bright image
 * sweeps across; the impact image then fades until hidden. init must supply the cursor before
 * setOn receives PERFECT or GREAT.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Animation d'impact
 */
public class Impact {
	public static int PERFECT = 0;
	public static int GREAT = 1;
	public static int OK = 2;
	public static int ALMOST = 3;
	public static int WAYOFF = 4;
	public static int MISS = 5;
	public static int NEW_HIGHSCORE = 6;

	/**
	 * BRIGHT_FRAME is the sweep length in updates, and the bright image width divided by
	 * BRIGHT_SIZE gives the slice width. For a 300-px image the slice is 20 px wide, and its
	 * offset at update n is n*300/16 in integer maths: 18, 37, 56.
	 */
	public static int BRIGHT_FRAME = 16;
	public static int BRIGHT_SIZE = 15;

	private boolean toDraw = false;
	private Paint paint;
	private int cd = 255;

	private int type;
	private float x;
	private float y;
	private int cdBright = 0;
	private Rect subImageBright;
	private RectF posImageBright;
	
	private Img imgLevel;
	private Cursor cursor;
	
	public Impact(Img imgLevel){
		this.imgLevel = imgLevel;
		this.paint = new Paint();
		paint.setAlpha(cd);
		subImageBright = new Rect();
		posImageBright = new RectF();
	}
	
	public synchronized void init(Cursor cursor) {
		this.cursor = cursor;
	}
	
	/**
	 * Timeline after setOn: 16 updates move the slice, then 26 fades take cd from 255 to -5 with
	 * alpha clamped at 0, and the next update clears toDraw. That makes 43 updates in all.
	 */
	public synchronized void update(){		
		if(cd > 0){
			if(cdBright < BRIGHT_FRAME){
				cdBright+=1;
				
				subImageBright.set(cdBright*imgLevel.getImpactBright(type).getWidth()/BRIGHT_FRAME,
						0,
						cdBright*imgLevel.getImpactBright(type).getWidth()/BRIGHT_FRAME
						+ imgLevel.getImpactBright(type).getWidth()/BRIGHT_SIZE,
						imgLevel.getImpactBright(type).getHeight());
				
				posImageBright.set(x+cdBright*imgLevel.getImpactBright(type).getWidth()/BRIGHT_FRAME,
						y,
						x + imgLevel.getImpactBright(type).getWidth()/BRIGHT_SIZE
						+ cdBright*imgLevel.getImpactBright(type).getWidth() / BRIGHT_FRAME,
						y+imgLevel.getImpactBright(type).getHeight());
			}
			else {
				cd -= 10;
		
				if(cd > 0)
					paint.setAlpha(cd);
				else
					paint.setAlpha(0);
			}
		}
		else
			toDraw = false;
	}
	
	public synchronized void setOn(float x, float y, int type){
		
		// A running animation is only replaced by NEW_HIGHSCORE. Any other call is ignored
		// completely, including the cursor slowdown.
		if(!toDraw || type == NEW_HIGHSCORE){

			if(type == PERFECT)
				cursor.retardDifficulties(1.5);
			else if(type == GREAT)
				cursor.retardDifficulties(0.5);
		
			// Centres the image on (x, y) using integer half-sizes.
			this.x = x - imgLevel.getImpact(type).getWidth() / 2;
			this.y = y - imgLevel.getImpact(type).getHeight() / 2;
			
			this.type = type;
			toDraw = true;
			cd = 255;
			
			this.cdBright = 0;
			paint.setAlpha(cd);

			subImageBright.set(0,
					0,
					imgLevel.getImpactBright(type).getWidth() / BRIGHT_SIZE,
					imgLevel.getImpactBright(type).getHeight());
			
			posImageBright.set(this.x,
				this.y,
				this.x + imgLevel.getImpactBright(type).getWidth() / BRIGHT_SIZE,
				this.y+imgLevel.getImpactBright(type).getHeight());
		}
	}
	
	public synchronized void draw(Canvas canvas){
		if(toDraw){
			canvas.drawBitmap(imgLevel.getImpact(type), this.x, this.y, paint);
			// The slice is drawn with no Paint, so it does not fade with the main image.
			canvas.drawBitmap(imgLevel.getImpactBright(type), subImageBright, posImageBright, null);
		}
	}
}
