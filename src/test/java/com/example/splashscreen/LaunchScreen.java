/*
 * Runs one screen under Robolectric with native graphics and advances the main looper in 100 ms
 * steps. It then prints the visible view tree as text, and any open dialog, and renders the decor
 * view into a PNG. The activity system property chooses the screen.
 */
package com.example.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test (surefire's default includes skip it): mvn test -Dtest=LaunchScreen
 * [-Dactivity=ClassName]. Starts the launcher screen as Android would, or the named declared screen
 * with an explicit Intent, prints what it shows and writes target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity", "");
		Intent intent;
		// An empty property and one beginning with $ both mean the launcher screen. A name without
		// a dot, e.g. MoreAppsActivity_v10, becomes com.example.splashscreen.MoreAppsActivity_v10;
		// a dotted name is used as given.
		if (name.isEmpty() || name.startsWith("$")) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		} else {
			intent = new Intent().setClassName(context, name.contains(".") ? name : "com.example.splashscreen." + name);
		}
		// The class is loaded by the component's name so that buildActivity can create it, and
		// asSubclass throws ClassCastException if it is not an Activity. setup takes the screen
		// through create, start, postCreate, resume and visible.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();

		// Let the main looper run for 3 s, and on while the loading dialog has its time (about 8 s at most).
		for (int i = 0; i < 30 || (i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
			// Each pass advances 100 ms, so 30 passes give the 3 s minimum, and the limit of 100
			// passes ends the wait at 10 s even if a dialog never closes.
			Screens.runFor(100);
		}

		System.out.println("== " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		View root = activity.getWindow().getDecorView();
		print(root);
		// Only the most recent dialog is printed, and only while it is still showing; its title
		// comes from the window attributes.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[open dialog] " + dialog.getWindow().getAttributes().getTitle());
			print(dialog.getWindow().getDecorView());
		}

		// The bitmap takes the decor view's laid-out size; createBitmap throws
		// IllegalArgumentException if the width or height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/screen-" + screen.getSimpleName() + ".png";
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	/**
	 * Walks the tree depth first and skips an invisible view together with all its children. The
	 * first matching branch wins: a ListView prints its adapter items rather than its child rows,
	 * a ProgressBar prints progress/max, a TextView (a Button too) prints under its own class name
	 * only when its text is not empty, other ViewGroups recurse, and a remaining view from the ads
	 * package prints only its size.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// getCount counts every adapter item, not only the rows on screen, and each item
			// prints through toString, so an AppInfo prints its name.
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("[row " + i + "] " + list.getItemAtPosition(i));
			}
		} else if (view instanceof ProgressBar) {
			System.out.println("[ProgressBar] " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.getClass().getName().startsWith("com.google.android.gms.ads")) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + view.getWidth() + "x" + view.getHeight());
		}
	}
}
