package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks the consent SDK whether ads may be requested and whether privacy options are required.
 */
public class ConsentManager {
	private final ConsentInformation consentInformation;

	private ConsentManager(Context context) {
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}

	public static ConsentManager create(Context context) {
		return new ConsentManager(context);
	}

	/** Updates the consent state and shows the form where it is required, then calls the listener with its FormError, or null. */
	public void requestConsent(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener),
				listener::onConsentFormDismissed);
	}

	/** True once consent has been gathered, or where none is required. */
	public boolean canRequestAds() {
		return consentInformation.canRequestAds();
	}

	public boolean isPrivacyOptionsRequired() {
		return consentInformation.getPrivacyOptionsRequirementStatus()
				== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}
}
