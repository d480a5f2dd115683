/*
 * SplashLoadTask calls onTaskDone on the main thread once its run ends.
 */
package com.example.splashscreen;

public interface SplashCallback {
	void onTaskDone();
}
