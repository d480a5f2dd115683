/*
 * Robolectric tests of MoreAppsActivityNoAds_WITHBANNER_v2 and SplashActivityNoAds. They read
 * static state: the screen's lastPauseMillis, the interstitial of its static adManager, and the
 * ActivityCamera flags. A drop of isLoaded from true to false is how they tell that an ad was
 * shown. The assertions show that an interstitial is still loading after 1 s of looper time and
 * loaded after 2 s.
 */
package com.example.splashscreen;

import static com.example.splashscreen.Screens.click;
import static com.example.splashscreen.Screens.nextStarted;
import static com.example.splashscreen.Screens.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityNoAds_WITHBANNER_v2Test {
	private final ActivityController<MoreAppsActivityNoAds_WITHBANNER_v2> controller =
			Robolectric.buildActivity(MoreAppsActivityNoAds_WITHBANNER_v2.class);

	@Before
	public void resetStatics() {
		// Static fields outlive a test, so each goes back to a known value: lastPauseMillis, which
		// tests below move into the past to fake time away, and the two camera flags that the
		// start test checks.
		MoreAppsActivityNoAds_WITHBANNER_v2.lastPauseMillis = 0;
		ActivityCamera.cameraRequested = false;
		ActivityCamera.lastResultFromAnotherActivity = true;
	}

	private MoreAppsActivityNoAds_WITHBANNER_v2 start() {
		return controller.setup().get();
	}

	/**
	 * The interstitial belongs to the static adManager, so it is the same object the screen shows
	 * from in every test.
	 */
	private static InterstitialAd interstitial() {
		return MoreAppsActivityNoAds_WITHBANNER_v2.adManager.interstitial;
	}

	@Test
	public void listsTheAppsAndATapOpensItsStorePage() {
		Screens.assertRowTapOpensStorePage(start());
	}

	@Test
	public void shareAndMoreAppsFromTheButtonsAndTheMenu() {
		Screens.assertShareAndMoreApps(start(), "market://search?q=pub:SAMPLESTUDIO");
	}

	@Test
	public void startShowsTheReadyAdThenTheSplashForAResultThenTheCamera() throws Exception {
		MoreAppsActivityNoAds_WITHBANNER_v2 activity = start();
		runFor(2000);
		assertTrue(interstitial().isLoaded());

		click(activity, R.id.StartAppLayout);
		assertFalse("the ready interstitial is shown", interstitial().isLoaded());
		assertTrue(ActivityCamera.cameraRequested);
		assertFalse(ActivityCamera.lastResultFromAnotherActivity);
		ShadowActivity.IntentForResult splash = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SplashActivityNoAds.class.getName(), splash.intent.getComponent().getClassName());

		// A cancelled result from the splash is enough for the screen to start the camera next.
		shadowOf(activity).receiveResult(splash.intent, Activity.RESULT_CANCELED, null);
		assertEquals(ActivityCamera.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void privacyTextOpensThePolicy() {
		click(start(), R.id.privacyPolicyTextView);
		assertEquals("http://www.samplestudio.example/privacy_policy/samplestudio_privacy_policy.html", nextStarted().getDataString());
	}

	@Test
	public void theBannerSitsInBannerLayout() {
		LinearLayout banner = start().findViewById(R.id.bannerLayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void aResumeShowsAnInterstitialOnlyAfterMoreThanTheIntervalAway() throws Exception {
		start();
		assertFalse(interstitial().isLoaded());
		runFor(1000);
		assertFalse("the first resume shows the interstitial once it has loaded", interstitial().isLoaded());
		assertTrue(interstitial().isLoading());
		runFor(1000);
		assertTrue(interstitial().isLoaded());

		// The first resume came at start, and this immediate pause and resume is well within 30 s,
		// so the loaded ad stays unshown.
		controller.pause().resume();
		assertTrue("none within 30 s", interstitial().isLoaded());

		controller.pause();
		// After the pause, moving the recorded pause time back 31 s makes this resume count as
		// more than 30 s away, so the loaded ad is shown and isLoaded turns false.
		MoreAppsActivityNoAds_WITHBANNER_v2.lastPauseMillis -= 31_000;
		controller.resume();
		assertFalse("one after more than 30 s away", interstitial().isLoaded());
	}

	@Test
	public void theReturnFromShareShowsNoInterstitial() throws Exception {
		MoreAppsActivityNoAds_WITHBANNER_v2 activity = start();
		runFor(2000);
		// Share is tapped before the pause, and even a resume more than 30 s later then leaves the
		// loaded ad unshown.
		click(activity, R.id.compartir_button);
		controller.pause();
		MoreAppsActivityNoAds_WITHBANNER_v2.lastPauseMillis -= 31_000;
		controller.resume();
		assertTrue(interstitial().isLoaded());
	}

	@Test
	public void theSplashFillsItsBarThenFinishes() throws Exception {
		SplashActivityNoAds splash = Robolectric.buildActivity(SplashActivityNoAds.class).setup().get();
		ProgressBar bar = splash.findViewById(R.id.progressBar1);
		assertEquals(0, bar.getProgress());
		// SplashLoadTask takes ten 200 ms steps, about 2 s in all. The loop allows up to 5 s and
		// stops as soon as the splash finishes, and the bar must then read 100.
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			runFor(100);
		}
		assertEquals(100, bar.getProgress());
		assertTrue(splash.isFinishing());
	}
}
