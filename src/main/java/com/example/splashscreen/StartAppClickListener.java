/*
 * Forwards a click on its view to returnToSplash of the MoreAppsActivityNoAds_WITHBANNER_v2 screen
 * it was built with.
 */
package com.example.splashscreen;

import android.view.View;

public class StartAppClickListener implements View.OnClickListener {
	private final MoreAppsActivityNoAds_WITHBANNER_v2 activity;

	public StartAppClickListener(MoreAppsActivityNoAds_WITHBANNER_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnToSplash();
	}
}
