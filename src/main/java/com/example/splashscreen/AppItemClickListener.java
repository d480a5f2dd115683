package com.example.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import apps.AppInfo;

/**
 * Opens the store page of the tapped app.
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;

	public AppItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo app = (AppInfo) parent.getItemAtPosition(position);
		try {
			// Without a store app to handle the market scheme the tap does nothing.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
		} catch (Exception e) {
		}
	}
}
