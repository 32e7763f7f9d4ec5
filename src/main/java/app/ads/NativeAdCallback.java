package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Only onNativeAdLoaded must be implemented. Opening, dismissal and load failure default to doing
 * nothing.
 */
public abstract class NativeAdCallback {
    public abstract void onNativeAdLoaded(NativeAd nativeAd);

    public void onAdOpened() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToLoad(AdError adError) {
    }
}
