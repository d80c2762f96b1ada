// Stand-in for the ad service's banner view: it shows no ad and makes no request.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	// With no ad to show it keeps the offered width and takes no height.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
