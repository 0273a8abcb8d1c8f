// Stand-in for Google Mobile Ads (ad service): initialization status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
