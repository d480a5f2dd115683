// Stand-in for the ads SDK's initialization status (no registry serves the SDK).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
