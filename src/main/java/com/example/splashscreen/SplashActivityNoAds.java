/*
 * Shows a full-screen portrait splash with a progress bar while a SplashLoadTask runs; the task
 * gets the bar and this activity as its callback, and its onTaskDone call finishes the activity,
 * returning control to whichever activity started it.
 */
package com.example.splashscreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ciberdroix.lupa.R;

public class SplashActivityNoAds extends android.support.v7.a.f implements SplashCallback {
	String initialText = "";

	SplashLoadTask progressTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);

		ProgressBar pb = findViewById(R.id.progressBar1);

		// The bar is looked up after setContentView, so the task receives the inflated view rather
		// than null.
		progressTask = new SplashLoadTask(pb, this);
		progressTask.execute("");
	}

	@Override
	public void onTaskDone() {
		finishSplash();
	}

	private void finishSplash() {

		finish();

		// hacer que la actividad se destruya y el control
		// vuelva a la actividad anterior

	}

}
