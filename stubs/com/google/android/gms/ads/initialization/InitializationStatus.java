// Stand-in for Google Mobile Ads (AdMob) InitializationStatus (no members are read).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
