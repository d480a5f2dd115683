/*
 * Wraps one InterstitialAd for a screen: it starts a load when built, passes the SDK's loaded and
 * closed callbacks on to an optional Listener, and loads again after each close. A load starts
 * only while adsEnabled is true and no ad is loaded or loading, so extra calls to load never start
 * a second request. The screen reports its resume state through setResumed and reads it back with
 * canShow; show calls the SDK directly, with no checks of its own.
 */
package com.example.splashscreen;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial of MoreAppsActivity_v10: loads while ads are enabled, and again after one closes.
 */
public class InterstitialAdHelper {
	public interface Listener {
		void onAdLoaded();

		void onAdClosed();
	}

	private final InterstitialAd interstitial;
	private Listener listener;
	private boolean adsEnabled;
	private boolean resumed;

	public InterstitialAdHelper(Activity activity, String adUnitId, boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The listener can still be null when the SDK calls back, hence the null checks.
				if (listener != null) listener.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				if (listener != null) listener.onAdClosed();
				load();
			}
		});
		load();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Enabling starts a load at once if none is pending; disabling only stops later loads, and an
	 * ad already loaded stays loaded.
	 */
	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
		load();
	}

	public void setResumed(boolean resumed) {
		this.resumed = resumed;
	}

	public boolean isLoaded() {
		return interstitial.isLoaded();
	}

	public boolean canShow() {
		return resumed;
	}

	public void show() {
		interstitial.show();
	}

	private void load() {
		if (adsEnabled && !interstitial.isLoaded() && !interstitial.isLoading()) {
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
}
