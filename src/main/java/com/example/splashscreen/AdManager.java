package com.example.splashscreen;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import apps.AdUnitConfig;

/**
 * Interstitial of MoreAppsActivityNoAds_WITHBANNER_v2: loads from the start and again after one
 * closes; a show asked for before an ad has loaded can wait for it.
 */
public class AdManager {
	public static String adUnitId = AdUnitConfig.interstitialUnitId;

	final InterstitialAd interstitial;
	private boolean showWhenLoaded;

	public AdManager(Context context, boolean showWhenLoaded) {
		this.showWhenLoaded = showWhenLoaded;
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (AdManager.this.showWhenLoaded) showInterstitial();
			}

			@Override
			public void onAdClosed() {
				load();
			}
		});
		load();
	}

	public void showInterstitial() {
		showInterstitial(showWhenLoaded);
	}

	/** Shows the loaded ad; with none loaded yet, shows the next one when it arrives if showWhenLoaded. */
	public void showInterstitial(boolean showWhenLoaded) {
		if (interstitial.isLoaded()) {
			this.showWhenLoaded = false;
			interstitial.show();
		} else {
			this.showWhenLoaded = showWhenLoaded;
		}
	}

	private void load() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
