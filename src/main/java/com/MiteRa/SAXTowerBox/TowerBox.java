/*
 * Hosts the game screen: it inflates the main layout, sends volume keys to the music stream,
 * requests a banner ad, hands every key press to the Panel surface view, and on teardown destroys
 * the ad and frees the panel's bitmaps.
 */
package com.MiteRa.SAXTowerBox;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.MiteRa.view.Panel;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class TowerBox extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Volume buttons then change media volume rather than ringer volume while this activity is
        // in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onDestroy(){
		AdView av = (AdView)this.findViewById(R.id.adView);
		
		if(av != null){
			av.destroy();
		} 
		
		super.onDestroy();
		
		// The panel is looked up by id again in each callback rather than kept in a field.
		Panel panel = (Panel) findViewById(R.id.SurfaceView01);
		panel.recycleBitmap();
		panel.destroyDrawingCache();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	     Panel panel = (Panel) findViewById(R.id.SurfaceView01);
	     
         // Key handling is left wholly to the panel; the Activity's default onKeyDown is never
         // called.
         return panel.onKeyDown(keyCode, event);
    }
}
