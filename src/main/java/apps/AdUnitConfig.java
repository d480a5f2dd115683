package apps;

/**
 * The ad unit ids of the screens.
 */
public class AdUnitConfig {
	public static String interstitialUnitId = "interstitial-unit";
	public static String bannerUnitId = "banner-unit";
}
