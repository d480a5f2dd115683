// Stand-in for the ads SDK's interstitial (no ad server is reached): a load arrives on the main thread
// a second later, as a network load would; a shown ad closes at once, also posted to the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private static final long LOAD_MILLIS = 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener() {};
	private boolean loading;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		mainHandler.postDelayed(() -> {
			loading = false;
			loaded = true;
			listener.onAdLoaded();
		}, LOAD_MILLIS);
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		mainHandler.post(listener::onAdClosed);
	}
}
