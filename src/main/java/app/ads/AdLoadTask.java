/*
 * Subclasses supply loadAd; showAd passes the position to cacheInterstitial on the AdMobUtils
 * instance, or does nothing when there is none.
 */
package app.ads;

import com.google.ad.AdMobUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class AdLoadTask {
    public abstract void loadAd();
    public void showAd(String ap) {
        Intrinsics.checkNotNull(ap, "ap");
        AdMobUtils adMobUtils = AdMobUtils.Companion.getInstance();
        if (adMobUtils != null) {
            adMobUtils.cacheInterstitial(ap);
        }
    }
}
