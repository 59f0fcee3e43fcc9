/*
 * Stand-in for the Google Mobile Ads AdView: no ad is fetched. A loaded request shows a plain
 * "Test ad" banner, or "Ad" when it names no test device.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText(request.testDevices.isEmpty() ? "Ad" : "Test ad");
	}
}
