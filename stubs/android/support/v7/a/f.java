// Stand-in for the support library's activity base class, under the obfuscated name that
// SplashActivityNoAds extends.
package android.support.v7.a;

import android.app.Activity;

public class f extends Activity {
}
