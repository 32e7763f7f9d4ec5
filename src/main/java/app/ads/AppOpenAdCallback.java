/*
 * Receives an app-open load result: the loaded ad, or the failure error.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public interface AppOpenAdCallback {
    void onAppOpenAdLoaded(AppOpenAd ad);

    void onAdFailedToLoad(AdError error);
}
