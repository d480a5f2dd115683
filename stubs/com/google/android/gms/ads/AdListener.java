// Stand-in for the ads SDK's AdListener (no registry serves the SDK).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
