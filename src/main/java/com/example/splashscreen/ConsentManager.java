package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;

import consent.UmpHelper;

/**
 * Asks the consent SDK whether ads may be requested and whether privacy options are required.
 */
public class ConsentManager {
	private final Context context;

	private ConsentManager(Context context) {
		this.context = context;
	}

	public static ConsentManager create(Context context) {
		return new ConsentManager(context);
	}

	/** Asks the consent SDK, then calls the listener with its FormError, or null. */
	public void requestConsent(Activity activity, UmpHelper.Listener listener) {
		UmpHelper.requestConsent(activity, listener);
	}

	/** True once consent has been gathered, or where none is required. */
	public boolean canRequestAds() {
		return UmpHelper.canRequestAds(context);
	}

	public boolean isPrivacyOptionsRequired() {
		return UmpHelper.isRegulatedRegion(context);
	}
}
