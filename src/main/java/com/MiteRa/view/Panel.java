/*
 * Hosts the game on a SurfaceView and drives it through surface callbacks: the first
 * surfaceChanged builds the Game and a CanvasThread from the view size, then starts or resumes the
 * loop, which calls update and onDraw each frame. surfaceDestroyed pauses the game and halts the
 * loop. Touch and key input reach the game only once the loop has started.
 */
package com.MiteRa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.MiteRa.model.Game;
import com.MiteRa.model.ImageManager;

public class Panel extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {


	private CanvasThread canvasthread;

	private Game game;

	private ImageManager imanager;
	private Context context;
	private boolean firstDraw;
	private boolean mGameIsRunning;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Makes screenInit run once, so later surface changes keep the existing game.
		firstDraw = true;
		setOnTouchListener(this);

		getHolder().addCallback(this);
		setFocusable(true); // make sure we get key events

		this.imanager = new ImageManager(context);
	}

	public void update() {

		game.update();

	}

	@Override
	public synchronized void onDraw(Canvas canvas) {

		game.draw(canvas);

	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (firstDraw) {
			screenInit();
			firstDraw = false;
		}
		start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	public synchronized void start() {

		// A Thread can be started only once, so only the first call starts it and later calls
		// resume it instead.
		if (!mGameIsRunning) {
			canvasthread.setRunning(true);
			canvasthread.start();
			mGameIsRunning = true;
		} else {
			game.play();
			canvasthread.setRunning(true);
			canvasthread.onResume();
			// the loop may have ended when the surface went: start a new one
			if (!canvasthread.isAlive()) {
				canvasthread = new CanvasThread(getHolder(), this);
				canvasthread.setRunning(true);
				canvasthread.start();
			}
		}

	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		game.pause();
		canvasthread.setRunning(false);
		// If the loop reaches its pause check before seeing the stop flag, it waits there until
		// onResume wakes it.
		canvasthread.onPause();

	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {

		if (mGameIsRunning)
			game.onTouch(event);


		// Every touch is consumed, even before the game runs.
		return true;

	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		return mGameIsRunning ? game.onKeyDown(keyCode, event) : false;
	}

	public synchronized void screenInit() {

		int screenHeight = getHeight();
		int screenWidth = getWidth();
		// Game takes height before width.
		game = new Game(screenHeight, screenWidth, imanager, context);
		canvasthread = new CanvasThread(getHolder(), this);
	}

	public synchronized void recycleBitmap() {
		game.clean();
		imanager.recycleBitmaps();
	}

}
