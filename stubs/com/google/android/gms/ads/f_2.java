// Stand-in for the ads SDK: the AdRequest builder under the obfuscated name that the calling code uses.
package com.google.android.gms.ads;

public class f_2 extends AdRequest.Builder {
	public f_2 b(String deviceId) {
		addTestDevice(deviceId);
		return this;
	}

	public AdRequest a() {
		return build();
	}
}
