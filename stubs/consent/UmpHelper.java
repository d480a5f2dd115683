// Stand-in for the consent SDK (no registry serves it, no consent server is reached): consent and
// privacy options are required where the device's locale country is in the EEA, the UK or
// Switzerland, as the real service decides by region. There is no form to show, so the listeners are
// called back at once, without an error.
package consent;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class UmpHelper {
	public interface Listener {
		void onResult(FormError error);
	}

	private static final List<String> REGULATED_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
			"DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
			"SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

	public static boolean isRegulatedRegion(Context context) {
		return REGULATED_COUNTRIES.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
	}

	public static void requestConsent(Activity activity, Listener listener) {
		listener.onResult(null);
	}

	public static void showPrivacyOptions(Activity activity, Listener listener) {
		listener.onResult(null);
	}
}
