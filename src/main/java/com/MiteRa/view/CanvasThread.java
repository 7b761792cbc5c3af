package com.MiteRa.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class CanvasThread extends Thread {
	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	private boolean _run = false;

	private boolean mPaused;	//	Indicates whether pause boolean
	private Object mPauseLock = new Object();	// pause lock

	private final static int 	MAX_FPS = 60; // desired fps
	private final static int MAX_FRAME_SKIPS = 5; // maximum number of frames to be skipped
	private final static int FRAME_PERIOD = 1000 / MAX_FPS; // the frame period


	public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	public void setRunning(boolean run) { _run = run; }

	@Override
	public void run() {

		while (_run) {

			Canvas c = null;
			try {
				c = _surfaceHolder.lockCanvas();

				synchronized (_surfaceHolder) {

					long beginTime = System.currentTimeMillis(); // time in milliseconds
					int framesSkipped = 0; // the number of frames skipped

					_panel.update();// update game state
					_panel.onDraw(c); // render the state to the screen

					// calculate how long it took, and sleep accordingly
					long timeDiff = System.currentTimeMillis() - beginTime; // number of milliseconds elapsed for frame

					// sleep until next frame
					int sleepTime = (int)(FRAME_PERIOD - timeDiff);
					if (sleepTime > 0) {
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) { }
					}

					// if update is too slow
					while (sleepTime < -FRAME_PERIOD && framesSkipped < MAX_FRAME_SKIPS) {

						// we indeed need to update the game
						_panel.update();

						sleepTime += FRAME_PERIOD;
						framesSkipped++;

					}
				}
			} finally {

				if (c != null)
					_surfaceHolder.unlockCanvasAndPost(c);

			}

			synchronized (mPauseLock) {
				while (mPaused) {
					try {
						mPauseLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

		}
	}

	public void onPause() {
		synchronized (mPauseLock) {
			mPaused = true;
		}
	}

	public void onResume() {
		synchronized (mPauseLock) {
			mPaused = false;
			mPauseLock.notifyAll();
		}
	}

}
