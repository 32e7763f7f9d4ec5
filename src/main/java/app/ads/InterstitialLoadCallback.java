/*
 * Receives an interstitial load result: the loaded ad, or the error explaining the failure.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface InterstitialLoadCallback {
    void onInterstitialAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(AdError error);
}
