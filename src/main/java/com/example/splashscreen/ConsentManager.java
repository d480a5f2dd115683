package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;

import consent.UmpHelper;

/**
 * Asks the consent SDK whether consent and privacy options are required for this device.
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

	public boolean isConsentRequired() {
		return UmpHelper.isRegulatedRegion(context);
	}

	public boolean isPrivacyOptionsRequired() {
		return UmpHelper.isRegulatedRegion(context);
	}
}
