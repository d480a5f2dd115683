// Stand-in for the ads SDK's AdSize (no registry serves the SDK): a banner's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	/** The standard banner, under the name the calling code uses. */
	public static final AdSize g = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** An anchored adaptive banner for the given width in dp: 15% of it high, from 50 to 90 dp. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, Math.max(50, Math.min(90, width * 15 / 100)));
	}
}
