package com.ciberdroix.lupa;

import android.app.Activity;

/**
 * The app's camera screen, which lies outside this code: here only the flags that the start screens
 * set before they open it.
 */
public class ActivityCamera extends Activity {
	public static boolean cameraRequested;
	public static boolean lastResultFromAnotherActivity;
	public static boolean openedFromMoreApps;
	public static boolean O;
}
