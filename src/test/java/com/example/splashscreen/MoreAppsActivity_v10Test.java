/*
 * Robolectric tests of MoreAppsActivity_v10, with its InterstitialAdHelper reached through the
 * screen's adHelper field. The start test covers both paths of the start control: with nothing
 * loaded the camera opens at once; with an ad loaded the ad is shown, the camera opens after it,
 * and the helper loads the next ad. Store, referrer and click helpers come from Screens.
 */
package com.example.splashscreen;

import static com.example.splashscreen.Screens.click;
import static com.example.splashscreen.Screens.nextStarted;
import static com.example.splashscreen.Screens.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivity_v10Test {
	private final ActivityController<MoreAppsActivity_v10> controller = Robolectric.buildActivity(MoreAppsActivity_v10.class);

	private MoreAppsActivity_v10 start() {
		return controller.setup().get();
	}

	@Test
	public void listsTheAppsAndATapOpensItsStorePage() {
		Screens.assertRowTapOpensStorePage(start());
	}

	@Test
	public void shareAndMoreAppsFromTheButtonsAndTheMenu() {
		Screens.assertShareAndMoreApps(start(), "market://search?q=pub:EXAMPLESOFT");
	}

	@Test
	public void startOpensTheCameraAtOnceWithoutAnAdAndAfterTheAdWhenOneHasLoaded() throws Exception {
		// openedFromMoreApps is static, so it is cleared first; otherwise a value left by an
		// earlier test could make the check pass.
		ActivityCamera.openedFromMoreApps = false;
		MoreAppsActivity_v10 activity = start();
		click(activity, R.id.StartAppLayout);
		assertTrue(ActivityCamera.openedFromMoreApps);
		assertEquals(ActivityCamera.class.getName(), nextStarted().getComponent().getClassName());

		// 1.5 s of looper time is enough for the first interstitial to load.
		runFor(1500);
		assertTrue(activity.adHelper.isLoaded());
		click(activity, R.id.StartAppLayout);
		assertFalse("the loaded interstitial is shown", activity.adHelper.isLoaded());
		assertEquals("the camera opens when it closes", ActivityCamera.class.getName(), nextStarted().getComponent().getClassName());
		runFor(1500);
		assertTrue("the next interstitial loads after one closed", activity.adHelper.isLoaded());
	}

	@Test
	public void privacyTextOpensThePolicy() {
		click(start(), R.id.privacyPolicyTextView);
		assertEquals("http://www.examplesoft.example/privacy_policy/examplesoft_privacy_policy.html", nextStarted().getDataString());
	}

	@Test
	public void theBannerSitsInBannerLayout() {
		LinearLayout banner = start().findViewById(R.id.bannerLayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void theLoadingDialogClosesOnceTheInterstitialHasLoaded() throws Exception {
		start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		runFor(3000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logsTheInstallReferrerThatTheStoreGives() throws Exception {
		// Screens.installStore makes a store present that gives this referrer, and the screen logs
		// it under its TAG.
		Screens.installStore("utm_source=v10");
		start();
		assertTrue(ShadowLog.getLogsForTag(MoreAppsActivity_v10.TAG).stream().anyMatch(item -> item.msg.equals("referrerUrl=utm_source=v10")));
	}

	@Test
	public void pauseAndResumeReachTheHelperAndResumeEnablesItsAdsAgain() throws Exception {
		MoreAppsActivity_v10 activity = start();
		controller.pause();
		assertFalse(activity.adHelper.canShow());
		controller.resume();
		assertTrue(activity.adHelper.canShow());

		// With ads disabled, showing the loaded ad uses it up, and the reload after the close is
		// skipped because load requires adsEnabled. setResumed starts no load by itself, so the ad
		// that loads after the next resume shows that the screen's resume turns ads back on.
		activity.adHelper.setAdsEnabled(false);
		runFor(1500);
		activity.adHelper.show();
		runFor(1500);
		assertFalse("with ads disabled no next ad loads", activity.adHelper.isLoaded());
		controller.pause().resume();
		runFor(1500);
		assertTrue(activity.adHelper.isLoaded());
	}
}
