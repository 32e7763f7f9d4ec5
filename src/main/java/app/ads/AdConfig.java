/*
 * Declares the settings and hooks the ad caches and loaders draw on: cache lifetime, default ad
 * unit, per-position lookups, request building, counters and event tracking.
 */
package app.ads;

import com.google.ad.model.AdConfigModel;
import com.google.ad.model.AdPositionModel;
import com.google.android.gms.ads.AdRequest;

public abstract interface AdConfig {
    public abstract long getConnectTimeout();

    /**
     * The caches multiply this by 3600 * 1000 to get a millisecond age limit, so 0.5 gives
     * 1,800,000 ms.
     */
    public abstract double getCacheHours();

    public abstract long getAdRequestTimeout();

    public abstract String getDefaultAdUnit();

    public abstract String getAdUnitId(String position);

    public abstract void logEvent(long adTime, String adType, int countTime, String adUnitId, String adPosition);

    public abstract boolean isWithinRate(double rate);

    public abstract boolean isWithinQuota(double quota);

    public abstract void setConfig(AdConfigModel config);

    public abstract void countAdClick();

    public abstract AdRequest buildRequest();

    public abstract AdPositionModel getAdPosition(String adPosition);

    public abstract void countAdShow();

    public abstract void track(String s, String... parms);
}
