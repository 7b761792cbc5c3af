/*
 * Holds a bitmap and its top-left position and draws it unscaled; only x can change after
 * construction.
 */
package com.MiteRa.gameInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class InterfaceElement {
	private Bitmap image;
	private float x;
	private float y;

	public InterfaceElement(Bitmap image, float x, float y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public synchronized void draw(Canvas canvas) {
		// A null paint draws with default settings.
		canvas.drawBitmap(image, x, y, null);
	}
}
