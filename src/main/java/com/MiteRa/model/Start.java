/*
 * Places the base of the tower centered horizontally on the bottom edge of the screen and draws it
 * with the start image.
 */
package com.MiteRa.model;

import android.graphics.Canvas;

public class Start extends BoxInTower {
	public Start(int screenWidth, int screenHeight, Img imgLevel) {
		super((screenWidth-imgLevel.getStart().getWidth())/2, 
				screenHeight - imgLevel.getStart().getHeight(), imgLevel);
		x = (screenWidth-imgLevel.getStart().getWidth())/2;
		y = screenHeight - imgLevel.getStart().getHeight();
	}
	
	/**
	 * Draws only the start image at the stored position.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(imgLevel.getStart(), x, y, null);
	}
}
