/*
 * Drives a swinging hook and the box point it holds. Each update advances a phase that wraps
 * within (-π, π], turns its sine into an angle swinging about π/2, and places the box point on a
 * circle whose diameter is the screen height. setOff raises the hook with cosine easing, and setOn
 * lowers it back once a rise has finished. draw and the getters use the positions from the latest
 * update.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Hook {

	private Paint	paintHook;

	private float	x, y;
	private float	yStart;

	private float	width;

	private float	hookDistance;

	private float	hookWidth;
	private float	hookHeight;

	private double	sweepAngleTrigo;
	private double	startAngle;

	private float	xHook;
	private float	yHook;

	private float	xBox;
	private float	yBox;

	private double	countDown;

	private float	lineHookStartX;
	private float	lineHookStartY;
	private float	lineHookStopX;
	private float	lineHookStopY;

	private double	speed;

	private double	lastZ;
	private int		screenHeight;

	private boolean	goDown;
	private boolean goUp;

	private double	countDownUp;
	private double	speedCD;
	private double	heightUp;

	private Img	imgLevel;

	public Hook(int screenWidth, int screenHeight, Img img) {
		this.imgLevel = img;
		this.screenHeight = screenHeight;

		// Centres a square of side screenHeight horizontally, e.g. width 1080 and height 720 give
		// x = 180.
		x = (screenWidth - screenHeight) / 2;
		width = screenHeight;

		hookDistance = screenHeight / 3;
		// Starts the hook above the top of the screen.
		y = -img.getStart().getHeight() - hookDistance;
		yStart = y;

		sweepAngleTrigo = 0.5;
		startAngle = Math.PI / 2;

		speed = 0;

		lastZ = 0;

		hookWidth = img.getHook_off().getWidth();
		hookHeight = img.getHook_off().getHeight();

		paintHook = new Paint();
		paintHook.setStyle(Paint.Style.STROKE);
		paintHook.setStrokeWidth(5);
		paintHook.setColor(Color.BLACK);

		lineHookStartX = screenWidth / 2;
		lineHookStartY = -screenHeight * 2 / 3;

		goDown = false;
		goUp = false;
		
		countDownUp = 0;
		heightUp = 0;
		speedCD = 0.05;
	}

	public synchronized void update() {
		countDown += speedCD;
		// Keeps the phase within (-π, π] so the speed sign test below stays valid.
		if (countDown > Math.PI)
			countDown -= 2 * Math.PI;
		
		
		if(goUp) {
			countDownUp += speedCD;
			if(countDownUp < Math.PI / 2) {
				// Cosine easing: the rise is 0 at phase 0 and reaches the full heightUp at π/2.
				y = yStart - (float) (heightUp - heightUp * Math.cos(countDownUp));
			} else {
				countDownUp = Math.PI / 2;
				y = yStart - (float) (heightUp - heightUp * Math.cos(countDownUp));
				goUp = false;
			}
		} else if(goDown) {
			// Lowering uses a fixed 0.05 step, not speedCD.
			countDownUp -= 0.05;
			if(countDownUp > 0) {
				y = yStart - (float) (heightUp - heightUp * Math.cos(countDownUp));
			} else {
				countDownUp = 0;
				y = yStart - (float) (heightUp - heightUp * Math.cos(countDownUp));
				goDown = false;
			}
		}
			
		double z =  Math.sin(countDown);

		if (countDown > -Math.PI / 2 && countDown < Math.PI / 2) {
			// Speed is the frame-to-frame change of the sine, made negative while the phase is in
			// (-π/2, π/2).
			speed = -Math.abs(Math.max(z, lastZ) - Math.min(z, lastZ));
		} else {
			speed = Math.abs(Math.max(z, lastZ) - Math.min(z, lastZ));
		}
		lastZ = z;

		// The angle stays within π/2 ± 0.5. At z = 0, xBox = x + width/2 (screen centre) and yBox
		// = y + width.
		double angle = startAngle + sweepAngleTrigo * z;

		xBox = (float) (x + width / 2.0 + width / 2.0
				* Math.cos(angle));
		yBox = (float) (y + width / 2.0 + width / 2.0
				* Math.sin(angle));

		xHook = xBox - hookWidth / 2;
		yHook = yBox - hookHeight;

		lineHookStopX = xBox;
		lineHookStopY = yHook;
	}
	
	public synchronized void setOff() {
		goDown = false;
		goUp = true;
		
		countDownUp = 0;
		// Uses integer division of screenHeight, then adds the first box's width.
		heightUp = screenHeight / 3 + imgLevel.getBoxes()[0].getWidth();
	}
	
	public synchronized void setOn() {
		goDown = true;
	}
	
	public synchronized void moveYStart(float decal) {
		yStart += decal;
	}

	public synchronized void draw(Canvas canvas) {
		canvas.drawLine(lineHookStartX, lineHookStartY, lineHookStopX,
				lineHookStopY, paintHook);

		// hook_off shows only while rising.
		if(goUp) {
			canvas.drawBitmap(imgLevel.getHook_off(), xHook, yHook, null);
		} else {
			canvas.drawBitmap(imgLevel.getHook_on(), xHook, yHook, null);
		}
	}

	public float getxBox() {
		return xBox;
	}

	public float getyBox() {
		return yBox;
	}

	public double getSpeed() {
		return speed;
	}

	public boolean isGoDown() {
		return goDown;
	}
	
	public boolean isGoUp() {
		return goUp;
	}

	public void setSpeedCD(double speedCD) {
		this.speedCD = speedCD;
	}
	
	
}
