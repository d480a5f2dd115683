// Stand-in for the consent SDK (no registry serves it, no consent server is reached): consent and
// privacy options are required where the device's locale country is in the EEA, the UK or
// Switzerland, as the real service decides by region. There the consent form is answered on the main
// thread a second after it is asked for, and the answer is kept in the app's preferences; elsewhere,
// or once answered, the listener is called at once, without an error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
	private static final long FORM_MILLIS = 1000;

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation(context);
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity,
			ConsentForm.OnConsentFormDismissedListener listener) {
		ConsentInformation consentInformation = getConsentInformation(activity);
		if (consentInformation.canRequestAds()) {
			listener.onConsentFormDismissed(null);
			return;
		}
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			consentInformation.answer();
			listener.onConsentFormDismissed(null);
		}, FORM_MILLIS);
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
