/*
 * Stand-in for the ad service's banner (no ad network is reachable here): a view that layouts
 * inflate, empty until loadAd, then a plain grey strip that says "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	private boolean loaded = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void destroy() {
		loaded = false;
	}
}
