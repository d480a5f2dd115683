package com.example.splashscreen;

import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * Moves the progress bar to full in ten steps, about two seconds in all, then tells the callback on
 * the main thread.
 */
public class SplashLoadTask extends AsyncTask<String, Integer, Void> {
	private static final int STEPS = 10;
	private static final long STEP_MILLIS = 200;

	private final ProgressBar progressBar;
	private final SplashCallback callback;

	public SplashLoadTask(ProgressBar progressBar, SplashCallback callback) {
		this.progressBar = progressBar;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(String... params) {
		for (int step = 1; step <= STEPS; step++) {
			try {
				Thread.sleep(STEP_MILLIS);
			} catch (InterruptedException e) {
				return null;
			}
			publishProgress(step * progressBar.getMax() / STEPS);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		callback.onTaskDone();
	}
}
