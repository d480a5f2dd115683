// Stand-in for the consent SDK's form listener (no registry serves the SDK).
package com.google.android.ump;

public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}
