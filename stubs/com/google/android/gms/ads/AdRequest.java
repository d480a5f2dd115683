// Stand-in for the ads SDK's AdRequest (no registry serves the SDK): the stand-in ads load whatever
// the request holds, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	/** A test device id, under the name the calling code gives it. */
	public static final String a = "a";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
