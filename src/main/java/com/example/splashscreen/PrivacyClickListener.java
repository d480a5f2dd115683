/*
 * Builds an ACTION_VIEW intent whose data is the fixed address of the policy web page and starts
 * it from the activity given at construction, so the system picks an app to open the page.
 */
package com.example.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the privacy policy of MoreAppsActivityNoAds_WITHBANNER_v2.
 */
public class PrivacyClickListener implements View.OnClickListener {
	private final Activity activity;

	public PrivacyClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.samplestudio.example/privacy_policy/samplestudio_privacy_policy.html"));
		activity.startActivity(intent);
	}
}
