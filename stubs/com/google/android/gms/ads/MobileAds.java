// Stand-in for the ads SDK's entry point (no registry serves the SDK), under the obfuscated member
// names that the calling code uses.
package com.google.android.gms.ads;

import android.content.Context;

import initialization.InitListener;
import initialization.InitStatus;

public class MobileAds {
	/** The SDK's version. */
	public static String a() {
		return "stand-in-1.0";
	}

	/** Initializes the SDK; the stand-in has nothing to wait for, so the listener is called at once. */
	public static void b(Context context, InitListener listener) {
		listener.onInitialized(new InitStatus());
	}
}
