package com.example.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ciberdroix.lupa.ActivityCamera;
import com.ciberdroix.lupa.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import apps.AppListAdapter;
import apps.AppRepository;

/**
 * Screen listing other apps with share and store links; a bottom banner ad is added in code, and
 * resuming after more than adIntervalMillis since lastPauseMillis asks adManager for an
 * interstitial.
 */
public class MoreAppsActivityNoAds_WITHBANNER_v2 extends Activity {

	Button shareButton;
	Button moreAppsButton;
	RelativeLayout startAppLayout;
	ListView appsList;
	TextView privacyPolicyView;

	private AdView bannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bloquear en orientacion vertical
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, or Android throws when the
		// feature is requested.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_moreapps_banner);

		setUpBanner();

		// adManager is static, so every new instance of this screen replaces the one shared with
		// other code.
		adManager = new AdManager(MoreAppsActivityNoAds_WITHBANNER_v2.this.getApplicationContext(), false);
		interstitialEnabled = true;

		// variables
		packageName = getApplicationContext().getPackageName();

		// relacionar las variables a los componentes graficos
		findViews();

		// configurar los clicks en los botones
		setClickListeners();

		// llenar la interfaz
		AppRepository catalogoApps = new AppRepository(getApplicationContext());
		appsList.setAdapter(new AppListAdapter(getApplicationContext(), R.layout.row, catalogoApps.getApps()));

		appsList.setOnItemClickListener(new AppItemClickListener(this));

	}

	void setUpBanner() {
        // The banner is built in code rather than in the layout, so it needs the size and unit id
        // set before loadAd.
        bannerAd = new AdView(getApplicationContext());
        bannerAd.setAdSize(AdSize.g);
        bannerAd.setAdUnitId(AdManager.adUnitId);

		LinearLayout layout = findViewById(R.id.bannerLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // bannerLayout must be a LinearLayout in activity_moreapps_banner; the assignment fails
        // otherwise.
        layout.addView(bannerAd, params);
        
        AdRequest adRequest = new f_2().b(AdRequest.a)
        						  .a();

        bannerAd.loadAd(adRequest);
    }

	/**
	 * Abrir cuadro de dialogo con opciones para compartir la aplicación
	 */
	public void shareApp() {

		// Leaving for the share chooser disables the interstitial flag, so the return is not
		// treated as a normal resume.
		interstitialEnabled = false;

		// Exceptions are swallowed, so a device with no handler for the intent simply does
		// nothing.
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sharingIntent.setType("text/plain");

			String shareBody = getString(R.string.etiqueta_sharebody) + "\r\n\r\n" + "https://play.google.com/store/apps/details?id=" + packageName;

			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.etiqueta_sharesubject));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			startActivity(Intent.createChooser(sharingIntent, getString(R.string.etiqueta_shareby)));

		} catch (Exception e) {

		}
	}

	/**
	 * Mostrar en Google Play aplicaciones de este desarrollador poniendo el
	 * nombre del desarrollador en el buscador de google play
	 */
	public void openMoreApps() {
		// si mostramos una app externa luego no deberia mostrar el intersticial
		interstitialEnabled = false;

		try {
			// The market scheme only resolves with a store app installed; without one
			// startActivity throws and the catch hides it.
			Uri uri = Uri.parse("market://search?q=pub:" + "SAMPLESTUDIO");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

			// para que la actividad se destruya despues de mostrar en el market
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			startActivity(goToMarket);
		} catch (Exception e) {

		}
	}

	// relacionar variables a componentes graficos
	private void findViews() {
		shareButton = findViewById(R.id.compartir_button);
		moreAppsButton = findViewById(R.id.moreapps_button);
		startAppLayout = findViewById(R.id.StartAppLayout);
		appsList = findViewById(R.id.appsListView);
		privacyPolicyView = findViewById(R.id.privacyPolicyTextView);
	}

	// configurar los eventos onclick de lo que se muestra en la interfaz
	private void setClickListeners() {
		shareButton.setOnClickListener(new ShareClickListener(this));
		moreAppsButton.setOnClickListener(new MoreAppsClickListener(this));
		startAppLayout.setOnClickListener(new StartAppClickListener(this));
		privacyPolicyView.setOnClickListener(new PrivacyClickListener(this));
	}

	public static AdManager adManager;

	void returnToSplash() {

		// Flags are set before showing the interstitial so the camera screen knows it was
		// requested from here and skips its own ad on return.
		interstitialEnabled = true;

		ActivityCamera.cameraRequested = true;
		
		//para que al volver del activity que mandamos como resultado no se vuelva a mostrar el anuncio
		ActivityCamera.lastResultFromAnotherActivity = false;
		
		if (adManager != null)
			adManager.showInterstitial();

		// Crear un intent para simplemente destruir esta actividad luego de
		// terminar de mostrar el anuncio.
		Intent i = new Intent(getApplicationContext(), SplashActivityNoAds.class);
		// The splash is started for a result only so that onActivityResult fires when it finishes,
		// which then opens the camera.
		startActivityForResult(i, 0);
	}

	/**
	 * requestCode and resultCode are ignored; any return from a started-for-result activity opens
	 * the camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// al volver del splash, abrir la camara
		startActivity(new Intent(this, ActivityCamera.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.moreapps_menu, menu);
		return true;
	}

	/**
	 * 30 * 1000 gives 30000 ms between interstitials.
	 */
	public static long adIntervalMillis = 30 * 1000;
	/**
	 * lastPauseMillis starts at 0, so the first onResume sees an elapsed time equal to the current
	 * epoch time and always exceeds the interval.
	 */
	public static long lastPauseMillis=0;
	public static String packageName;
	boolean interstitialEnabled = true;
	String logMessage;

	@Override
	protected void onPause() {
		lastPauseMillis = System.currentTimeMillis();
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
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
	protected void onResume() {
		super.onResume();

		// Example: lastPauseMillis 1000 and now 32000 gives 31000, which exceeds 30000 and
		// triggers the ad.
		long tiempo = System.currentTimeMillis() - lastPauseMillis;

		logMessage = "onResume -> tiempo=" + tiempo + ", tiempoSuperado=" + (tiempo > adIntervalMillis);
		Log.d("MoreAppsActivityNoAds_WITHBANNER", logMessage);

		if (adManager != null && interstitialEnabled && tiempo > adIntervalMillis) {
			adManager.showInterstitial(true);
		}

	}

	@Override
	protected void onDestroy() {
		logMessage = "onDestroy";
		Log.d("MoreAppsActivityNoAds_WITHBANNER", logMessage);
		bannerAd.destroy();

		super.onDestroy();
	}

}
