// Stand-in for the ads SDK's banner view (no ad server is reached): once loaded it shows a plain box
// of the banner's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
		requestLayout();
	}

	/** Ends the banner: it shows no more. */
	public void destroy() {
		loaded = false;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = loaded ? Math.round(adSize.height * getResources().getDisplayMetrics().density) : 0;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}
}
