/*
 * Implements the ad configuration contract over a replaceable AdConfigModel. It answers placement,
 * ad unit, timeout and cache queries from the model. It gates ads with daily show and click
 * counters that are kept in AdPrefs. isWithinRate combines both limit checks with a random draw.
 * countAdShow and countAdClick only advance the stored counters; the day-based reset happens only
 * inside the limit checks. Revenue callbacks are sent to the API and also forwarded to
 * RevenueTracker.
 */
package ads.admob;

import app.ads.AdConfig;

import analytics.Analytics;

import com.google.ad.model.AdConfigModel;
import com.google.ad.model.AdPositionModel;
import com.google.ad.model.LocalAdClickModel;
import com.google.ad.model.LocalAdShowModel;
import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.orhanobut.logger.Logger;

import api.ApiProvider;

import revenue.AdRevenueEvent;
import revenue.RevenueTracker;

import app.store.AdPrefs;
import app.store.DeviceUtils;
import app.store.TimeUtils;

import vpn.free.best.bypass.restrictions.app.MainApplication;
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService;

public final class AdMobManager implements AdConfig {

    /**
     * Read-only map with three fixed keys, built once in the constructor by MapsKt.mapOf.
     */
    public final Map<String, String> adUnitIds;

    /**
     * Every limit, timeout, placement and unit lookup reads this model; setConfig swaps it, so
     * later calls see the new one.
     */
    public AdConfigModel config;

    public AdMobManager(AdConfigModel config) {
        // A null config is rejected with an exception before any field is set.
        Intrinsics.checkNotNullParameter(config, "config");
        this.config = config;
        this.adUnitIds = kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("P_Inte", "ca-app-pub-3940256099942544/1033173712"), kotlin.TuplesKt.to("P_Native", "ca-app-pub-3940256099942544/2247696110"), kotlin.TuplesKt.to("Open", "ca-app-pub-0000000000000000/0000000000"));
    }

    // Resets the daily click counter when a new day has started.
    public final boolean isClickLimitReached() {
        // A negative limit turns the click cap off entirely.
        if (this.config.getAdClickLimit() < 0) {
            return false;
        }
        AdPrefs adPrefs = AdPrefs.INSTANCE;
        LocalAdClickModel localAdClick = adPrefs.getLocalAdClick();
        // A missing record counts as zero clicks and is written back only if the day check below
        // fires.
        if (localAdClick == null) {
            localAdClick = new LocalAdClickModel(0, new Date().getTime());
        }
        if (TimeUtils.daysSince(localAdClick.getCurrentTime()) > 0) {
            localAdClick.setClickAdCount(0);
            localAdClick.setCurrentTime(System.currentTimeMillis());
            adPrefs.setLocalAdClick(localAdClick);
        }
        // Uses >=, so with a limit of 3 the third recorded click already blocks, and a limit of 0
        // blocks at once.
        return localAdClick.getClickAdCount() >= this.config.getAdClickLimit();
    }

    // Resets the daily show counter when a new day has started.
    public final boolean isShowLimitReached() {
        // A negative limit turns the show cap off entirely.
        if (this.config.getAdShowLimit() < 0) {
            return false;
        }
        AdPrefs adPrefs = AdPrefs.INSTANCE;
        LocalAdShowModel localAdShow = adPrefs.getLocalAdShow();
        // A missing record is taken as one show for this check and is written back only if the day
        // check below fires.
        if (localAdShow == null) {
            localAdShow = new LocalAdShowModel(1, new Date().getTime());
        }
        if (TimeUtils.daysSince(localAdShow.getCurrentTime()) > 0) {
            localAdShow.setShowAdCount(0);
            localAdShow.setCurrentTime(System.currentTimeMillis());
            adPrefs.setLocalAdShow(localAdShow);
        }
        // Strictly greater, so with a limit of 3 a count of 3 still passes and the fourth recorded
        // show blocks.
        return localAdShow.getShowAdCount() > this.config.getAdShowLimit();
    }

    @Override // app.ads.AdConfig
    public void countAdClick() {
        // Adds one to the persisted click count without looking at the day; a stale count is
        // cleared only when isClickLimitReached next runs.
        AdPrefs adPrefs = AdPrefs.INSTANCE;
        LocalAdClickModel localAdClick = adPrefs.getLocalAdClick();
        if (localAdClick == null) {
            localAdClick = new LocalAdClickModel(0, new Date().getTime());
        }
        localAdClick.setClickAdCount(localAdClick.getClickAdCount() + 1);
        adPrefs.setLocalAdClick(localAdClick);
    }

    @Override // app.ads.AdConfig
    public double getCacheHours() {
        return this.config.getCacheTime();
    }

    @Override // app.ads.AdConfig
    public String getDefaultAdUnit() {
        // Returns the session id held by MainApplication, with null mapped to an empty string.
        String adUnit = MainApplication.getSessionId();
        return adUnit == null ? "" : adUnit;
    }

    @Override // app.ads.AdConfig
    public long getAdRequestTimeout() {
        return this.config.getAdRequestTimeout();
    }

    @Override // app.ads.AdConfig
    public long getConnectTimeout() {
        return this.config.getConnectTimeout();
    }

    @Override // app.ads.AdConfig
    public void countAdShow() {
        // Same steps as countAdClick but for shows: increment and persist, leaving the daily reset
        // to isShowLimitReached.
        AdPrefs adPrefs = AdPrefs.INSTANCE;
        LocalAdShowModel localAdShow = adPrefs.getLocalAdShow();
        if (localAdShow == null) {
            localAdShow = new LocalAdShowModel(0, new Date().getTime());
        }
        localAdShow.setShowAdCount(localAdShow.getShowAdCount() + 1);
        adPrefs.setLocalAdShow(localAdShow);
    }

    @Override // app.ads.AdConfig
    public void setConfig(AdConfigModel configModel) {
        Intrinsics.checkNotNullParameter(configModel, "configModel");
        // Only the model is replaced; the counters stored in AdPrefs carry over unchanged.
        this.config = configModel;
    }

    @Override // app.ads.AdConfig
    public void track(String eventName, String... keyAndValues) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(keyAndValues, "keyAndValues");
        Analytics.logEvent(eventName, keyAndValues);
    }

    @Override // app.ads.AdConfig
    public AdRequest buildRequest() {
        // A plain request, with no extras or targeting set on the builder.
        AdRequest request = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
        return request;
    }

    @Override // app.ads.AdConfig
    public AdPositionModel getAdPosition(String ap) {
        Intrinsics.checkNotNullParameter(ap, "ap");
        Map<String, AdPositionModel> map = null;
        // The first placement set applies during the retain period, the second one afterwards.
        if (DeviceUtils.getHoursSinceInstall() < this.config.getRetainHours()) {
            List<Map<String, AdPositionModel>> placement = this.config.getPlacement();
            // The placement list needs an entry at index 0, or get throws
            // IndexOutOfBoundsException; a null list, a null entry or an unknown ap key gives
            // null.
            if (placement != null && (map = placement.get(0)) != null) {
                return map.get(ap);
            }
            return null;
        }
        List<Map<String, AdPositionModel>> placement = this.config.getPlacement();
        // After the retain period index 1 is read, so the list then needs at least two entries.
        if (placement != null && (map = placement.get(1)) != null) {
            return map.get(ap);
        }
        return null;
    }

    @Override // app.ads.AdConfig
    public String getAdUnitId(String pid) {
        Intrinsics.checkNotNullParameter(pid, "pid");
        // When the VPN service state equals 2 the connected-unit map is used, otherwise the
        // general map; a pid missing from the chosen map gives null.
        Map<String, String> adUnits = TrekVpnService.Companion.getState() == 2 ? this.config.getConnectedUnits() : this.config.getAdUnits();
        return adUnits.get(pid);
    }

    @Override // app.ads.AdConfig
    public boolean isWithinQuota(double rate) {
        // Rejects 0 and any rate above 1; a negative rate also ends false below, because
        // Math.random never returns less than 0.
        if (rate == 0.0d || rate > 1.0d) {
            return false;
        }
        double random = Math.random();
        Logger.d("admob utils " + random);
        // Math.random returns a value in [0, 1), so a rate of 1 always passes. A rate of 0.3
        // passes about three times in ten, for example with a draw of 0.25.
        return random <= rate;
    }

    @Override // app.ads.AdConfig
    public boolean isWithinRate(double rate) {
        // The show check runs first and skips the click check when it is true; either check may
        // persist a daily reset as a side effect.
        if (isShowLimitReached() || isClickLimitReached()) {
            return false;
        }
        return isWithinQuota(rate);
    }

    @Override // app.ads.AdConfig
    public void logEvent(long value, String currency, int precision, String adUnitId, String tag) {
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        // The API receives the raw micro value, and only the revenue event below is converted,
        // e.g. 1,500,000 micros becomes 1.5.
        ApiProvider.INSTANCE.api().admobRevenue(value, currency, precision, adUnitId);
        // The reported value is in micros.
        AdRevenueEvent event = new AdRevenueEvent("AdMob", currency, value / 1.0E6d);
        // The caller's tag is recorded as the event's placement.
        event.setAdUnit(adUnitId).setPlacement(tag);
        RevenueTracker.track(event);
    }
}
