// Stand-in for the consent SDK's request parameters (no registry serves the SDK): the defaults.
package com.google.android.ump;

public class ConsentRequestParameters {
	public static class Builder {
		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
