// Stand-in for Google Mobile Ads (AdMob) NativeAd: a plain ad with fixed plain texts, no icon,
// no rating. Its NativeAdView reports the impression and clicks on the call to action.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * The texts are fixed, and the store, star rating and icon are null in this stub, unlike the SDK's
 * NativeAd, whose assets come from the loaded ad.
 */
public class NativeAd {
    private final AdListener listener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressed;

    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "A plain native ad from the ad stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void destroy() {
    }

    void recordImpression() {
        if (!impressed && listener != null) listener.onAdImpression();
        impressed = true;
    }

    void recordClick() {
        if (listener != null) listener.onAdClicked();
    }
}
