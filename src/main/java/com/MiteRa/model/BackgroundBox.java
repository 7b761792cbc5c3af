/*
 * Slides a randomly scaled and tilted box bitmap down the screen by three pixels per update; draw
 * uses the matrix from the last update, so it is identity until update first runs.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class BackgroundBox {
	private float x,y;
	private float scaleBox;
	private Matrix mat;
	private float angleBox;
	private float speed;
	private Img imgLevel;
	
	public BackgroundBox(float x, Img imgLevel) {
		this.imgLevel=imgLevel;
		mat=new Matrix();
		this.x=x;
		// A random value in [0,1) gives a scale in (0.5, 1], and the angle below lies in [-45, 45)
		// degrees.
		scaleBox=1f/(1+(float)(Math.random()*1));
		angleBox=(float)(Math.random()*90)-45;
		speed=3;
		this.y=-imgLevel.getBg_box().getHeight();
	}
	
	public synchronized void update(){
		y+=speed;
		mat.reset();
		mat.preScale(scaleBox, scaleBox);
		// Because of the pre/post order, points are rotated about the bitmap centre, then scaled,
		// then moved to (x, y).
		mat.preRotate(angleBox,imgLevel.getBg_box().getWidth()/2, imgLevel.getBg_box().getHeight()/2);
		mat.postTranslate(x, y);
	}
	
	public synchronized void draw(Canvas canvas){
		canvas.drawBitmap(imgLevel.getBg_box(), mat, null);
	}

	public float getY() {
		return y;
	}
}
