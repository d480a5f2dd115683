// Stand-in for the consent SDK (no registry serves it, no consent server is reached): consent and
// privacy options are required where the device's locale country is in the EEA, the UK or
// Switzerland, as the real service decides by region. There the consent form is answered on the main
// thread a second after it is asked for, and the answer is kept in the app's preferences; elsewhere,
// or once answered, the listener is called at once, without an error. Ads may be requested where
// consent is not required or has been answered.
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class UmpHelper {
	public interface Listener {
		void onResult(FormError error);
	}

	private static final long FORM_MILLIS = 1000;
	private static final List<String> REGULATED_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
			"DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
			"SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

	public static boolean isRegulatedRegion(Context context) {
		return REGULATED_COUNTRIES.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
	}

	public static boolean canRequestAds(Context context) {
		return !isRegulatedRegion(context) || answers(context).getBoolean("answered", false);
	}

	public static void requestConsent(final Activity activity, final Listener listener) {
		if (canRequestAds(activity)) {
			listener.onResult(null);
			return;
		}
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			answers(activity).edit().putBoolean("answered", true).apply();
			listener.onResult(null);
		}, FORM_MILLIS);
	}

	public static void showPrivacyOptions(Activity activity, Listener listener) {
		listener.onResult(null);
	}

	private static SharedPreferences answers(Context context) {
		return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}
}
