/*
 * Shows a fullscreen portrait screen that lists other apps; tapping a row opens that app's store
 * page, and there are also share, more-apps, privacy-policy and start controls. onCreate builds
 * the layout, loads a banner, creates an interstitial helper and opens an install referrer
 * connection. It then shows a modal spinner that a background thread dismisses once the
 * interstitial reports loaded, or after about eight seconds. The ad-loaded callback reaches that
 * thread through messageHandler, which sets the shared flag adReady. The start control shows the
 * interstitial when the helper allows it and otherwise opens the camera activity, which closing
 * the ad also does.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import apps.AdUnitConfig;
import apps.AppInfo;
import apps.AppListAdapter;
import apps.AppRepository;

public class MoreAppsActivity_v10 extends Activity implements InterstitialAdHelper.Listener {

	RelativeLayout startAppLayout;
	Button shareButton, moreAppsButton;
	TextView privacyPolicyView;
	ListView appsListView;
	
	/**
	 * Static and assigned in onCreate from the application context; shareApp reads it to build the
	 * store link.
	 */
	public static String packageName;
	private final int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	InterstitialAdHelper adHelper;
	/**
	 * Volatile because messageHandler writes it on the main thread while the checker thread polls
	 * it.
	 */
	volatile boolean adReady = false;
	ProgressDialog loadingDialog;
	Handler messageHandler;
	InstallReferrerClient installReferrerClient;

	/**
	 * Created in loadBannerAd and destroyed in onDestroy, so loadBannerAd must have run before the
	 * activity is destroyed.
	 */
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(orientation);

		// Window features must be requested before setContentView below; the platform rejects the
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_moreapps_banner_v2);

		// INICIO: Referrer API
		installReferrerClient = InstallReferrerClient.newBuilder(this).build();
		
		// The callbacks arrive asynchronously. Only the setup result is acted on, and a service
		// disconnect is ignored.
		installReferrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerServiceDisconnected() {
				
			}

			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
					// Only OK reads the referrer details and ends the connection here; onDestroy
					// ends it in any case.
					case InstallReferrerClient.InstallReferrerResponse.OK:
					// Connection established
					try {
						// The referrer values are only logged. Any exception from reading them is
						// swallowed, and the connection is still ended afterwards.
						ReferrerDetails response = installReferrerClient.getInstallReferrer();
						String referrerUrl = response.getInstallReferrer();
						long referrerClickTime = response.getReferrerClickTimestampSeconds();
						long appInstallTime = response.getInstallBeginTimestampSeconds();
						boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

						Log.d(TAG, "referrerUrl=" + referrerUrl);
						Log.d(TAG, "referrerClickTime=" + referrerClickTime);
						Log.d(TAG, "appInstallTime=" + appInstallTime);
						Log.d(TAG, "instantExperienceLaunched=" + instantExperienceLaunched);
						} catch (Exception e) {
					}

					installReferrerClient.endConnection();
					break;
				}
			}
		});
		// FIN: Referrer API

		loadBannerAd();

		// Registering this activity as listener routes onAdLoaded and onAdClosed back here, which
		// drive the spinner and the camera launch.
		adHelper = new InterstitialAdHelper(this, AdUnitConfig.interstitialUnitId, true);
		adHelper.setListener(this);
		
		packageName = getApplicationContext().getPackageName();

		findViews();
		setClickListeners();
		AppRepository appsLoader = new AppRepository(getApplicationContext());
		appsListView.setAdapter(new AppListAdapter(getApplicationContext(), R.layout.row, appsLoader.getApps()));

		appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				
				// Guards against negative positions before the cast, so nothing is opened for
				// them.
				if (position < 0)
					return;

				AppInfo app = (AppInfo) (l.getItemAtPosition(position));

				// Stores the tapped package name; onResume and onDestroy later overwrite the field
				// with lifecycle names.
				lastLifecycleEvent = app.getPackageName();

				try {
					// Uses the market scheme. When no app handles it, startActivity throws and the
					// catch drops the click silently.
					Uri uri = Uri.parse("market://details?id=" + app.getPackageName());
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
					
				} catch (Exception e) {
					
				}
			}

		});

		// -------------------------------------------------------------------
		// Handler para recibir el estado de los anuncios
		// -------------------------------------------------------------------
		messageHandler = new Handler() {

			// Only what == 1, as sent by onAdLoaded, changes state; any other message is ignored.
			@Override
			public void handleMessage(Message msg) {

				// 1: anuncio cargado
				if (msg.what == 1) {
					adReady = true;
				}

			}
		};
		// -------------------------------------------------------------------

		// INICIO: ProgressDialog
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgress(0);
		loadingDialog.setMax(100);
		loadingDialog.setMessage("Loading...");
		loadingDialog.setTitle("Examplesoft");
		loadingDialog.setIcon(R.drawable.logo_ciberdroix);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// With both cancel paths off, the spinner closes only when the checker thread or onDestroy
		// dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// FIN: ProgressDialog

		// Hilo para comprobar estado de los anuncios
		final Thread thread = new Thread(new Runnable() {

			int count = 0;

			@Override
			public void run() {

				try {

					// Polls once per second for at most 8 rounds. If the ad loads during the third
					// sleep, the loop exits after about 3 s; if it never loads, it exits when
					// count reaches 8, after about 8 s.
					while (!adReady && count < 8) {

						Thread.sleep(1000);
						count++;
					}

					// Skips the dismissal while finishing, since onDestroy dismisses the dialog on
					// that path.
					if (!isFinishing())
						dismissLoadingDialog();

				} catch (IllegalArgumentException e) {
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Clears the reference on every exit from the thread, so a later
					// dismissLoadingDialog call finds null and does nothing.
					loadingDialog = null;
				}
			}
		});

		// Iniciar hilo para comprobar estado de los anuncios
		thread.start();
		// Fin del hilo para comprobar estado de los anuncios
	}

	/**
	 * The null and isShowing checks let this be called from the thread and from onDestroy in
	 * either order.
	 */
	private void dismissLoadingDialog() {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	/**
	 * Must run after setContentView, because bannerLayout is looked up in the inflated layout.
	 */
	void loadBannerAd() {

		adView = new AdView(this);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId(AdUnitConfig.bannerUnitId);

		// Obtener el layout lineal que contendrá el anuncio
		LinearLayout adLayout = findViewById(R.id.bannerLayout);
		adLayout.addView(adView);

		// Registers a device id so that device receives test ads instead of live ones.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();

		// Cargar el anuncio
		adView.loadAd(adRequest);
	}

	/**
	 * Compartir la aplicación
	 * 
	 * Abrir el selector de aplicaciones para compartir el enlace de la aplicación actual
	 */
	public void shareApp() {

		// compose share intent
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.setType("text/plain");

			// The body is the share text, a blank line, and then the store URL built from
			// packageName.
			String message = getString(R.string.etiqueta_sharebody) + "\r\n\r\n";
			message += "https://play.google.com/store/apps/details?id=" + packageName;

			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.etiqueta_sharesubject));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, message);

			// Wraps the intent in a chooser so the user picks the target app; any failure is
			// swallowed.
			startActivity(Intent.createChooser(intent, getString(R.string.etiqueta_shareby)));

		} catch (Exception e) {
		}

	}

	/**
	 * Abrir más aplicaciones
	 * 
	 * Abrir la página de desarrollador en Play Store
	 */
	public void openMoreApps() {

		try {
			// Opens a store search by publisher; a missing store handler is caught and ignored.
			Uri uri = Uri.parse("market://search?q=pub:EXAMPLESOFT");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(i);
			
		} catch (Exception e) {
			
		}

	}

	/**
	 * Obtener las referencias a los controles de la interfaz de usuario
	 * 
	 * Asociar variables a cada control de la interfaz de usuario
	 */
	private void findViews() {
		// Each id must exist in the layout set in onCreate. Otherwise the field stays null and
		// setClickListeners fails on it.
		shareButton = findViewById(R.id.compartir_button);
		moreAppsButton = findViewById(R.id.moreapps_button);
		startAppLayout = findViewById(R.id.StartAppLayout);
		appsListView = findViewById(R.id.appsListView);
		privacyPolicyView = findViewById(R.id.privacyPolicyTextView);
	}

	/**
	 * Asignar los manejadores de eventos a los controles de la interfaz de
	 * usuario
	 * 
	 * Asignar eventos para botones compartir, más apps, ejecutar app y
	 * política de privacidad
	 */
	private void setClickListeners() {

		//
		// Botón para compartir la aplicación
		//
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareApp();
			}
		});

		//
		// Botón para más aplicaciones
		//
		moreAppsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openMoreApps();
			}
		});

		//
		// Botón para ejecutar aplicación
		//
		startAppLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAdOrStartActivity();
			}
		});

		privacyPolicyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =  new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.examplesoft.example/privacy_policy/examplesoft_privacy_policy.html"));
				startActivity(intent);  
			}
		});
	}

	/**
	 * The camera flag is set before branching, so it is set whether the camera opens now or after
	 * the ad closes.
	 */
	void showAdOrStartActivity() {
		
		ActivityCamera.openedFromMoreApps = true;
		
		// The ad is shown only when it is loaded and the helper permits showing; otherwise the
		// camera opens immediately.
		if (adHelper != null && adHelper.isLoaded() && adHelper.canShow())
			adHelper.show();
		else
			openCameraActivity();

	}

	public static final String TAG = "MoreAppsActivity_v10";
	String lastLifecycleEvent;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.moreapps_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items return false so the framework can handle them.
		switch (item.getItemId()) {
		
		case R.id.menu_compartir:
			shareApp();
			return true;
			
		case R.id.menu_mas_aplicaciones:
			openMoreApps();
			return true;
			
		default:
			return false;
			
		}
	}
	
	@Override
	protected void onPause() {

		if (adHelper != null) {
			// Tells the helper the activity has left the foreground; onResume sets it back on
			// every return.
			adHelper.setResumed(false);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		lastLifecycleEvent = "onResume";
		Log.d(TAG + "_CICLO", lastLifecycleEvent);

		if (adHelper != null) {
			adHelper.setResumed(true);
		}

		if (adHelper != null) {
			// Re-enables ads on every resume, not only on the first one.
			adHelper.setAdsEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		
		lastLifecycleEvent = "onDestroy";
		Log.d(TAG, lastLifecycleEvent);

		dismissLoadingDialog();
		adView.destroy();
		// Ends the referrer connection here as well, covering setup results other than OK.
		installReferrerClient.endConnection();

		super.onDestroy();
	}

	@Override
	public void onAdLoaded() {
		// El anuncio del interstitial se cargo, actualizar el estado
		// de cargado de anuncios
		Message msg = new Message();
		// Must match the what == 1 check in messageHandler, or adReady never becomes true and the
		// spinner waits the full 8 rounds.
		msg.what = 1;

		messageHandler.sendMessage(msg);
	}

	@Override
	public void onAdClosed() {
		// Completes the path started by showAdOrStartActivity: once the ad is dismissed, the
		// camera activity opens.
		openCameraActivity();
	}

	void openCameraActivity() {
		
		startActivity(new Intent(getApplicationContext(), ActivityCamera.class));
	}
}
