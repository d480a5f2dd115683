// Stand-in for the consent SDK's consent state (no registry serves the SDK): consent is required
// where the device's locale country is in the EEA, the UK or Switzerland, and ads may be requested
// where it is not required or has been answered; the answer is kept in the app's preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
	public enum PrivacyOptionsRequirementStatus {
		NOT_REQUIRED, REQUIRED
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	private static final List<String> REGULATED_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
			"DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
			"SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

	private final Context context;

	ConsentInformation(Context context) {
		this.context = context;
	}

	/** With no consent server to ask, the region is known at once. */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		onSuccess.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		return !isRegulatedRegion() || answers().getBoolean("answered", false);
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return isRegulatedRegion() ? PrivacyOptionsRequirementStatus.REQUIRED
				: PrivacyOptionsRequirementStatus.NOT_REQUIRED;
	}

	void answer() {
		answers().edit().putBoolean("answered", true).apply();
	}

	private boolean isRegulatedRegion() {
		return REGULATED_COUNTRIES.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
	}

	private SharedPreferences answers() {
		return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}
}
