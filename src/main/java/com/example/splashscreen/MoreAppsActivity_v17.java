/*
 * Shows a portrait screen listing other apps that open their store page when tapped, with share,
 * privacy-policy and start controls, while a spinner the user cannot dismiss stays up until an
 * interstitial reports loaded or eight seconds pass. onCreate requests consent through
 * ConsentManager, and initAds runs once consent allows ads, either directly from onCreate or later
 * from onConsentUpdated. The init callback builds the banner and the shared interstitial.
 * onAdLoaded reaches the main thread through messageHandler, which sets adsLoaded so the waiting
 * thread stops. The start control shows the interstitial when it is ready and otherwise opens the
 * camera screen, and the lifecycle methods keep the resumed state and the interstitial's auto-load
 * in step.
 */
package com.example.splashscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.MobileAds;

import apps.AdUnitConfig;
import apps.AppInfo;
import apps.AppListAdapter;
import apps.AppRepository;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class MoreAppsActivity_v17  extends Activity implements InterstitialAdManager.InterstitialListener{
	public final static String TAG = MoreAppsActivity_v17.class.getSimpleName();
	/**
	 * Holds this instance so the anonymous listeners and callbacks below can pass the activity
	 * itself instead of the inner object.
	 */
	MoreAppsActivity_v17 activity;
	
	Handler messageHandler;
	/**
	 * Static and set in onCreate from the application context; shareApp builds the store link from
	 * it.
	 */
	public static String packageName;
	
	Button shareButton;
	RelativeLayout startAppLayout;
	TextView privacyPolicyView;
	ListView appsList;
	String selectedPackage;
	ProgressDialog loadingDialog;
	/**
	 * Written on the main thread by messageHandler and read by the splash thread's polling loop,
	 * hence volatile so the loop sees the change.
	 */
	volatile boolean adsLoaded=false;
	/**
	 * True between onResume and onPause; initAds copies it into the interstitial because the init
	 * callback may arrive in either state.
	 */
	boolean resumed;
	InstallReferrerClient installReferrer;

	/**
	 * Static and created only inside the ads init callback, so it stays null until then and
	 * whenever ads are disabled; each use below checks for null.
	 */
	public static InterstitialAdManager interstitialAd;

	private AdView bannerAd;
	FrameLayout adContainer;
	private ConsentManager consentManager;
	/**
	 * Lets the two call sites, onCreate and the consent callback, start ad setup at most once.
	 */
	private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);

	/**
	 * Utility method to dismiss the loading dialog if it is showing
	 */

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	private void bindViews(){
		shareButton = findViewById(R.id.compartir_button);
		startAppLayout = findViewById(R.id.StartAppLayout);
		appsList = findViewById(R.id.appsListView);
		privacyPolicyView = findViewById(R.id.privacyPolicyTextView);
	}
	/**
	 * Converts the display width from pixels to density-independent units, which the adaptive
	 * banner size takes; for example 1080 px at density 2.625 gives 411, since the int cast
	 * truncates 411.4.
	 */
	private AdSize computeAdSize() {
        final Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        final float widthPixels = outMetrics.widthPixels;
        final float density = outMetrics.density;
        final int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
	private void initAds() {

		// getAndSet flips the flag atomically and returns the old value, so only the first caller
		// continues even if both call sites race.
		if (adsInitStarted.getAndSet(true)) {
			return; // evita repetir init
		}
		
		// The banner and interstitial are built only when this listener is invoked, not directly
		// in initAds.
		MobileAds.b(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

				InterstitialAdManager.init(getApplicationContext());
				// Cargar Banner

				// Banner //
				if (InterstitialAdManager.isAdsEnabled(activity)) {
					adContainer = findViewById(R.id.ad_view_container);
					// Posting queues loadBannerAd on the UI thread behind pending work such as
					// layout, and adContainer is assigned before the post so loadBannerAd can use
					// it.
					adContainer.post(new Runnable() {@Override public void run() {loadBannerAd();}});
				}
				// Cargar Interstitial //
				if (InterstitialAdManager.isAdsEnabled(activity)) {
					// Replaces any earlier static instance with one built for this activity.
					interstitialAd = new InterstitialAdManager(activity,AdUnitConfig.interstitialUnitId,true);
					interstitialAd.attach(activity);
					// Auto-load follows the resumed state: onResume switches it on, and a screen
					// that resumed before this callback gets it here.
					interstitialAd.setResumed(resumed);
					interstitialAd.setAutoLoad(resumed);
				}

			}
		});



	}

	/**
	 * Runs when the consent request finishes; a non-null error is only logged, and the ad and menu
	 * checks still run afterwards.
	 */
	private void onConsentUpdated(FormError error) {
		if (error != null) {
			Log.w(TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
		}

		// initAds is called only once ads may be requested: consent has been gathered, or none is
		// required.
		if (consentManager.canRequestAds()) {
			initAds();
		}

		// Refresca el menú para mostrar u ocultar las opciones de privacidad
		if (consentManager.isPrivacyOptionsRequired()) {
			invalidateOptionsMenu();
		}
	}

	private void setClickListeners(){
		shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{

				shareApp();

			}
		});
		startAppLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartAppClicked();
			}
		});
		privacyPolicyView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.appstudio.example/privacy_policy/appstudio_privacy_policy.html"));
				startActivity(intent);
			}
		});

	}

	@Override
	public void onAdLoaded() {
		// Hands the event to messageHandler with code 1, the only code it acts on, so adsLoaded is
		// set on the handler's thread.
		Message m = new Message();
		m.what=1;
		messageHandler.sendMessage(m);
	}

	@Override
	public void onAdFailed() {
		// With no interstitial to show, the user goes straight on to the camera screen.
		openCamera();
	}


	public void shareApp()
	{

		try
		{

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// NO_HISTORY keeps the started activity out of the back stack and NEW_DOCUMENT opens
			// it as a separate recents entry.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			sendIntent.setType("text/plain");

			// The body is the share text, a blank line, then the store page address ending in this
			// app's package name.
			String sBody = getString(R.string.etiqueta_sharebody)+"\r\n"+"\r\n"+"https://play.google.com/store/apps/details?id=" + packageName;
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.etiqueta_sharesubject));
			sendIntent.putExtra(Intent.EXTRA_TEXT, sBody);
			startActivity(Intent.createChooser(sendIntent, getString(R.string.etiqueta_shareby)));
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Rechecks the ads flag because it runs later from a posted Runnable; removeAllViews below
	 * means a repeated call leaves a single banner.
	 */
	void loadBannerAd(){
		if (InterstitialAdManager.isAdsEnabled(activity)) {
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId(AdUnitConfig.bannerUnitId);
			// Clears any earlier banner so only one AdView sits in the container.
			adContainer.removeAllViews();
			adContainer.addView(bannerAd);
			AdSize adSize = computeAdSize();
			bannerAd.setAdSize(adSize);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAd.loadAd(adRequest);


		}

	}
	void openCamera(){
		Intent cameraIntent = new Intent(getApplicationContext(), ActivityCamera.class);
		startActivity(cameraIntent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.activity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_moreapps_banner_v3);

		// LOG: versión del SDK
		Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.a());
		// LOG: país
		Log.d(TAG, "Country: " + InterstitialAdManager.getCountry(this));
		// LOG: si los anuncios están habilitados para este país
		Log.d(TAG, "Mostrar anuncios: " + InterstitialAdManager.isAdsEnabled(this));
		
		MobileAds.b(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initStatus) {
				// Do nothing.
			}
		});
		

    	consentManager = ConsentManager.create(getApplicationContext());

		// The callback may fire after this method returns; the direct check below covers a stored
		// consent that already allows ads, and the guard in initAds absorbs the second call.
		consentManager.requestConsent(this, error -> onConsentUpdated(error));

		// Inicializa los anuncios si el estado del consentimiento lo permite
		if (consentManager.canRequestAds()) {
			initAds();
		}

		// Install Referrer API
		installReferrer = InstallReferrerClient.newBuilder(this).build();
		// Referrer details are read only to be logged; after an OK response the connection is
		// closed here, and onDestroy also calls endConnection.
		installReferrer.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				// conexión establecida
				if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
					try {
						ReferrerDetails details = installReferrer.getInstallReferrer();
						String referrerUrl = details.getInstallReferrer();
						long clickTimeSec = details.getReferrerClickTimestampSeconds();
						long installTimeSec = details.getInstallBeginTimestampSeconds();
						boolean isInstantApp = details.getGooglePlayInstantParam();

						Log.d(TAG, "referrerUrl=" + referrerUrl);
						Log.d(TAG, "referrerClickTime=" + clickTimeSec);
						Log.d(TAG, "appInstallTime=" + installTimeSec);
						Log.d(TAG, "instantExperienceLaunched=" + isInstantApp);
					} catch (Exception ignored) { }
					installReferrer.endConnection();
				}
			}
			@Override
			public void onInstallReferrerServiceDisconnected() {
			}
		});


		// Created on the main thread, so messages sent by onAdLoaded are handled there; any code
		// other than 1 is ignored.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					adsLoaded = true;
				}
			}
		};
		packageName = getApplicationContext().getPackageName();
		bindViews();

		setClickListeners();


		AppRepository appRepository = new AppRepository(this.getApplicationContext());

		AppListAdapter adapter = new AppListAdapter(getApplicationContext(),R.layout.row, appRepository.getApps());
		appsList.setAdapter(adapter);

		appsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick (AdapterView<?> parent, View v, int pos, long id)
			{


				if (pos >= 0)
				{
					// The cast relies on the adapter items being AppInfo.
					AppInfo app = (AppInfo) parent.getItemAtPosition(pos);
					selectedPackage=app.getPackageName();

					Toast.makeText(getApplicationContext(), selectedPackage , Toast.LENGTH_SHORT).show();

					try
					{
						// The market scheme targets the store app; if starting it throws, the
						// exception is caught and the tap only shows the toast.
						Uri playStoreUri = Uri.parse("market://details?id="+app.getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, playStoreUri);
						startActivity(goToMarket);
					}
					catch (Exception e)
					{
					}

				}


			}
		});
		
		// Because it is not cancelable, only the splash thread or onDestroy closes it.
		loadingDialog=new ProgressDialog(this);
	    loadingDialog.setProgress(0);
	    loadingDialog.setMax(100);
	    loadingDialog.setMessage("Loading...");
	    loadingDialog.setTitle("AppStudio");
	    loadingDialog.setIcon(R.drawable.logo_ciberdroix);
	    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    loadingDialog.setCancelable(false);
	    loadingDialog.setCanceledOnTouchOutside(false);
	    loadingDialog.show();
	    
	    
	    // Polls once per second until adsLoaded is set or eight seconds pass; an ad loading after
	    // 3.5 s is seen at the check about 4 s in, and with no ad the loop ends after 8 sleeps.
	    Thread splashTread = new Thread() {
			int us_sec=0;
	           @Override
	           public void run() {
	              try {
	                 while (!adsLoaded && us_sec<8 ) {
	                    sleep(1000);
						us_sec++;
	                 }
					 // Skipped when the activity is finishing, since onDestroy dismisses the
					 // dialog itself.
					 if (!MoreAppsActivity_v17.this.isFinishing())
	                 	dismissLoadingDialog();
	              }catch(IllegalArgumentException ex) {
	            	  
	              }
	              catch(Exception e) {
	            	  e.printStackTrace();
	              }
	              finally{
	            	  // Cleared in finally so later dismissLoadingDialog calls, including the one
	            	  // in onDestroy, see null and do nothing.
	            	  loadingDialog = null;
	              }
	           }
	        };
	        splashTread.start();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.moreapps_menu, menu);
		MenuItem more = menu.findItem(R.id.action_more);
		// The item shows only when ConsentManager reports privacy options are required;
		// onConsentUpdated calls invalidateOptionsMenu so this runs again after consent.
		more.setVisible(consentManager.isPrivacyOptionsRequired());
        return true;
    }
	
	
	@Override
	protected void onDestroy() {
		// Overwrites the last tapped package with a lifecycle marker.
		selectedPackage="onDestroy";
		Log.d(TAG, "onDestroy");
		dismissLoadingDialog();
		// The banner exists only if the ads init callback ran with ads enabled.
		if (bannerAd != null) bannerAd.destroy();
		installReferrer.endConnection();
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false for other items lets the framework handle them.
		if (item.getItemId() != R.id.action_more) {
			return false;
		}

		// The result callback is empty, so form errors are not reported.
		UserMessagingPlatform.showPrivacyOptionsForm(this, error ->  MoreAppsActivity_v17.onPrivacyOptionsResult(error));

		return true;

	}
	private static void onPrivacyOptionsResult(FormError error) {}

	@Override
	protected void onPause() {
		resumed = false;
		// The interstitial exists only after ads init, hence the null check; the activity's own
		// flag is kept for initAds.
		if (interstitialAd != null) interstitialAd.setResumed(false);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		selectedPackage="onResume";
		Log.d(TAG+"_CICLO", selectedPackage);
		resumed = true;
		if (interstitialAd != null) interstitialAd.setResumed(true);
		// Auto-load is turned on only when resumed with ads enabled; onPause changes only the
		// resumed state, not auto-load.
		if (InterstitialAdManager.isAdsEnabled(activity)) {
			if (interstitialAd != null) {
				interstitialAd.setAutoLoad(true);
			}
		}
	}
	
	
	void onStartAppClicked(){
		ActivityCamera.O=true;
		if (InterstitialAdManager.isAdsEnabled(activity)) {
			// The interstitial is shown only when it exists, has loaded and canShow agrees;
			// otherwise, and whenever ads are disabled, the camera screen opens at once.
			if (interstitialAd != null && interstitialAd.isLoaded() && interstitialAd.canShow()) {
				interstitialAd.show();
			} else {
				openCamera();
			}
		}else {
			openCamera();
		}	
	}
}
