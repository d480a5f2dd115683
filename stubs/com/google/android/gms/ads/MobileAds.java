// Stand-in for the ads SDK's entry point (no registry serves the SDK), under the obfuscated member
// names that the calling code uses.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	/** The SDK's version. */
	public static String a() {
		return "stand-in-1.0";
	}

	/** Initializes the SDK; as with the real start-up, the listener is called later on the main thread. */
	public static void b(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
	}
}
