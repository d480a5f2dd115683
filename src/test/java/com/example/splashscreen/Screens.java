package com.example.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ciberdroix.lupa.R;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * What the screen tests share: running the main looper, reading started activities, and the store's
 * install referrer service, played through Robolectric's service binding.
 */
class Screens {
	/** Runs the main looper for about the given time, on its clock and the real one alike. */
	static void runFor(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Checks that the three apps are listed and that a tap on the second opens its store page. */
	static void assertRowTapOpensStorePage(Activity activity) {
		ListView list = activity.findViewById(R.id.appsListView);
		assertEquals(3, list.getCount());
		assertEquals("Brújula", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		shadowOf(list).performItemClick(1);
		assertEquals("market://details?id=com.example.brujula", nextStarted().getDataString());
	}

	/** Checks that the next started activity is a chooser sharing this app's store link. */
	static void assertSharesThisApp() {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("Lupa", share.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.startsWith(RuntimeEnvironment.getApplication().getString(R.string.etiqueta_sharebody)));
		assertTrue(body.endsWith("https://play.google.com/store/apps/details?id=com.ciberdroix.lupa"));
	}

	/** Share and more apps, each from its button and its menu item. */
	static void assertShareAndMoreApps(Activity activity, String moreAppsUri) {
		click(activity, R.id.compartir_button);
		assertSharesThisApp();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_compartir));
		assertSharesThisApp();
		click(activity, R.id.moreapps_button);
		assertEquals(moreAppsUri, nextStarted().getDataString());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_mas_aplicaciones));
		assertEquals(moreAppsUri, nextStarted().getDataString());
	}

	static void installStore(String referrer) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.setLongVersionCode(90000000);
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		packageManager.installPackage(store);
		ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
		packageManager.addServiceIfNotPresent(service);
		packageManager.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
		final Bundle details = new Bundle();
		details.putString("install_referrer", referrer);
		details.putLong("referrer_click_timestamp_seconds", 1700000000L);
		details.putLong("install_begin_timestamp_seconds", 1700000060L);
		details.putBoolean("google_play_instant", true);
		shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
			@Override
			public Bundle c(Bundle request) {
				return details;
			}
		});
	}
}
