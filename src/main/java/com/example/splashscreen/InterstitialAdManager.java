package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Locale;

/**
 * Interstitial of MoreAppsActivity_v17: loads while auto-load is on and the screen is resumed, and
 * again after one has been shown; opens the camera screen when a shown ad closes.
 */
public class InterstitialAdManager {
	public interface InterstitialListener {
		void onAdLoaded();

		void onAdFailed();
	}

	private static Context appContext;

	private final InterstitialAd interstitial;
	private InterstitialListener listener;
	private boolean autoLoad;
	private boolean resumed;

	/** Keeps the application context that the managers load ads with. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The SIM's ISO country code when known, else the locale's, upper case. */
	public static String getCountry(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephony == null ? null : telephony.getSimCountryIso();
		if (country == null || country.isEmpty()) {
			country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
		}
		return country.toUpperCase(Locale.ROOT);
	}

	/** False where the country is in R.array.countries_without_ads. */
	public static boolean isAdsEnabled(Context context) {
		String[] withoutAds = context.getResources().getStringArray(R.array.countries_without_ads);
		return !Arrays.asList(withoutAds).contains(getCountry(context));
	}

	public InterstitialAdManager(final Activity activity, String adUnitId, boolean autoLoad) {
		this.autoLoad = autoLoad;
		interstitial = new InterstitialAd(appContext);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (listener != null) listener.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				activity.startActivity(new Intent(activity, ActivityCamera.class));
				load();
			}
		});
		load();
	}

	public void attach(InterstitialListener listener) {
		this.listener = listener;
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
		load();
	}

	public void setResumed(boolean resumed) {
		this.resumed = resumed;
		load();
	}

	public boolean isLoaded() {
		return interstitial.isLoaded();
	}

	public boolean canShow() {
		return resumed;
	}

	public void show() {
		if (isLoaded() && canShow()) {
			interstitial.show();
		} else if (listener != null) {
			listener.onAdFailed();
		}
	}

	private void load() {
		if (autoLoad && resumed && !interstitial.isLoaded() && !interstitial.isLoading()) {
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
}
