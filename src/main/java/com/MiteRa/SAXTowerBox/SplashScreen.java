/*
 * Shows a splash layout, then closes and starts TowerBox after a timed wait on a background
 * thread. A touch notifies that thread's monitor to end the wait early, and Back clears a volatile
 * flag so the thread finishes without launching.
 */
package com.MiteRa.SAXTowerBox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class SplashScreen extends Activity {

	// Set Duration in milliseconds of SplashScreen
	protected int _splashTime = 3000;
	
	private volatile boolean runGame;
	private Thread splashTread;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	    runGame = true;
	    
	    final SplashScreen screen = this;  

	    splashTread = new Thread() {
	    	@Override
	    	public void run() {
	    		try {
	    			// wait needs this thread's lock; onTouchEvent locks the same Thread object, so
	    			// its notifyAll wakes this wait.
	    			synchronized (this) {
	    				// Wait given period of time or exit on touch
	    				wait(_splashTime);
					}
	    		} catch (InterruptedException ex) {
	    		}

	    		finish();
	    		
	    		// Run next activity
	    		if (runGame) {
	    			Intent i = new Intent();
	    			i.setClass(screen, TowerBox.class);
	    			startActivity(i);
	    		}
	    	} 
	    };
	    splashTread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (splashTread) {
				splashTread.notifyAll();
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared before finish so the still-waiting thread, once it times out, skips the
			// launch.
			runGame = false;
			finish();
			return true;
		}
		return false;
	}
}
