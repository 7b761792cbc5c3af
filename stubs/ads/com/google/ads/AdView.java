/*
 * Stand-in for the ad service's banner view (AdMob's com.google.ads.AdView).
 * The ad service can't be reached here: this plain view only lets the main
 * layout inflate it and the game call loadAd and destroy. It shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the request, unlike the real AdView, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
