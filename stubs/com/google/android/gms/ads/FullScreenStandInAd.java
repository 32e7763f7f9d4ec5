// Part of the AdMob stand-in (not an SDK class): what the plain full-screen ads (InterstitialAd,
// AppOpenAd) share. A plain ad keeps its unit id; show() reports shown, then dismissed (as if the
// user closed it at once).
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenStandInAd {
    private final String adUnitId;
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenStandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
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

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    public void show(Activity activity) {
        StandIn.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        StandIn.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
