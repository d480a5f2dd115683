/*
 * Robolectric tests of MoreAppsActivity_v17, started through the launcher intent, with the region
 * set by resource qualifiers or by the SIM country. They cover the consent path (form and privacy
 * item in es-ES, neither in en-US), the country list that turns ads off, the banner in
 * ad_view_container, the static interstitialAd with its show-then-camera flow, and the install
 * referrer log lines.
 */
package com.example.splashscreen;

import static com.example.splashscreen.Screens.click;
import static com.example.splashscreen.Screens.nextStarted;
import static com.example.splashscreen.Screens.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.FrameLayout;

import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivity_v17Test {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStatics() {
		// A null interstitialAd is how the tests see that no ads were set up, so a value left by
		// an earlier test would break those checks.
		MoreAppsActivity_v17.interstitialAd = null;
		ActivityCamera.O = false;
	}

	/** Starts the screen as the launcher does. */
	private MoreAppsActivity_v17 launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checking the launcher component first makes sure this screen is the one the launcher
		// starts.
		assertEquals(MoreAppsActivity_v17.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MoreAppsActivity_v17.class, launcher).setup().get();
	}

	/**
	 * Builds a fresh menu and runs the screen's onCreateOptionsMenu, so the result reflects the
	 * state at the moment of the call: hidden in en-US, shown in es-ES once the consent form has
	 * been answered.
	 */
	private static boolean privacyItemVisible(MoreAppsActivity_v17 activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(R.id.action_more).isVisible();
	}

	private static List<String> log() {
		return ShadowLog.getLogsForTag(MoreAppsActivity_v17.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void listsTheAppsAndATapToastsAndOpensItsStorePage() {
		Screens.assertRowTapOpensStorePage(launch());
		assertEquals("com.example.brujula", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheBodyEndingInThisAppsStoreLink() {
		click(launch(), R.id.compartir_button);
		Screens.assertSharesThisApp();
	}

	@Test
	public void privacyTextOpensThePolicy() {
		click(launch(), R.id.privacyPolicyTextView);
		assertEquals("http://www.appstudio.example/privacy_policy/appstudio_privacy_policy.html", nextStarted().getDataString());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void inTheEeaAdsWaitForTheConsentAnswerAndStartShowsTheInterstitialBeforeTheCamera() throws Exception {
		MoreAppsActivity_v17 activity = launch();
		FrameLayout container = activity.findViewById(R.id.ad_view_container);
		assertNull("no ads before the consent form is answered", MoreAppsActivity_v17.interstitialAd);
		assertEquals(0, container.getChildCount());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// 3 s lets the consent answer arrive and the banner and interstitial load; after that the
		// privacy item is visible, and selecting it is handled, so the call returns true.
		runFor(3000);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		assertTrue(privacyItemVisible(activity));
		assertTrue(activity.onOptionsItemSelected(new RoboMenu(activity).add(0, R.id.action_more, 0, "")));
		assertFalse("the loading dialog closes once the interstitial has loaded", ShadowDialog.getLatestDialog().isShowing());
		assertTrue(MoreAppsActivity_v17.interstitialAd.isLoaded());

		// With an ad loaded, start shows it first (isLoaded drops), and the camera intent that
		// follows comes from the close of that ad.
		click(activity, R.id.StartAppLayout);
		assertTrue(ActivityCamera.O);
		assertFalse(MoreAppsActivity_v17.interstitialAd.isLoaded());
		Intent camera = nextStarted();
		assertEquals("the camera opens after the ad closes", ActivityCamera.class.getName(), camera.getComponent().getClassName());

		runFor(1500);
		assertTrue("the next interstitial loads after one was shown", MoreAppsActivity_v17.interstitialAd.isLoaded());
		// After onPause canShow is false, so the manager's show takes its failure branch, and the
		// camera still opens.
		activity.onPause();
		MoreAppsActivity_v17.interstitialAd.show();
		assertEquals("a show while paused fails, and the camera opens", ActivityCamera.class.getName(),
				nextStarted().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void outsideTheEeaAdsAreSetUpWithoutAFormAndNoPrivacyItemShows() throws Exception {
		MoreAppsActivity_v17 activity = launch();
		// In en-US no consent form shows, so the privacy item stays hidden.
		assertFalse(privacyItemVisible(activity));
		assertTrue(log().contains("Country: US"));
		assertFalse("with no store the referrer is not read", log().stream().anyMatch(msg -> msg.startsWith("referrerUrl")));
		assertFalse(activity.onOptionsItemSelected(new RoboMenu(activity).add(0, R.id.menu_compartir, 0, "")));

		runFor(3000);
		assertTrue(((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
		assertTrue(MoreAppsActivity_v17.interstitialAd.isLoaded());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void aSimCountryWithoutAdsLogsItAndSetsUpNoAds() throws Exception {
		// The SIM country wins over the es-ES locale in getCountry and is upper-cased from cn to
		// CN. The country checked against countries_without_ads is therefore CN, and the asserts
		// show that it turns ads off.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
		MoreAppsActivity_v17 activity = launch();
		assertTrue(log().contains("Google Mobile Ads SDK Version: stand-in-1.0"));
		assertTrue(log().contains("Country: CN"));
		assertTrue(log().contains("Mostrar anuncios: false"));
		assertNull(MoreAppsActivity_v17.interstitialAd);
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());

		// With no ad to wait for, the loading dialog is still showing at 3 s and closed by 10 s;
		// start then opens the camera directly.
		runFor(3000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		runFor(7000);
		assertFalse("the loading dialog closes after about 8 s", ShadowDialog.getLatestDialog().isShowing());

		click(activity, R.id.StartAppLayout);
		assertTrue(ActivityCamera.O);
		assertEquals(ActivityCamera.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void logsTheInstallReferrerThatTheStoreGives() throws Exception {
		// Screens.installStore makes a store present that answers with this referrer; the screen
		// logs each referrer detail on a line of its own.
		Screens.installStore("utm_source=friends");
		assertNotNull(launch());
		assertTrue(log().contains("referrerUrl=utm_source=friends"));
		assertTrue(log().contains("referrerClickTime=1700000000"));
		assertTrue(log().contains("appInstallTime=1700000060"));
		assertTrue(log().contains("instantExperienceLaunched=true"));
	}
}
