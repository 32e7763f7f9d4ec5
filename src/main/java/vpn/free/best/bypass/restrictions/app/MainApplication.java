/*
 * Application entry point that sets up logging, analytics, ads and remote config when the process
 * starts. onCreate runs in a fixed order. It first stores itself as the global instance and starts
 * a one-thread background task that reads the advertising id into AdPrefs. It then configures
 * Flurry and the Logger; initializes AdPrefs, Firebase and the ad config fetch, analytics, the
 * app-open ad manager and AdMobUtils; and last starts MobileAds, whose completion callback caches
 * a native and an interstitial ad. The static currentServer and sessionId fields hold process-wide
 * state that is read and written through the Companion accessors.
 */
package vpn.free.best.bypass.restrictions.app;

import android.app.Application;
import android.content.Context;

import com.google.ad.AdMobUtils;
import com.google.ad.model.AdConfigModel;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;

import ads.admob.AdMobManager;

import model.HomeState;

import analytics.Analytics;
import analytics.AnalyticsSetup;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import vpn.free.best.bypass.restrictions.app.ad.AppOpenManager;

import com.google.firebase.FirebaseApp;

import app.store.AdConfigManager;
import app.store.AdPrefs;
import app.store.DeviceUtils;

public final class MainApplication extends Application {

    /**
     * These statics start as null; instance is set in onCreate, while currentServer and sessionId
     * stay null until a setter is called.
     */
    public static HomeState currentServer;
    public static MainApplication instance;
    public static String sessionId;

    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = "OkVpn";
    /**
     * Number of method lines the logger prints with each entry.
     */
    private static final int STACK_DEPTH = 5;

    public static final HomeState getCurrentServer() {
        return currentServer;
    }

    public static final String getSessionId() {
        return sessionId;
    }

    public static final void setCurrentServer(HomeState homeState) {
        currentServer = homeState;
    }

    public static final void setSessionId(String sessionId) {
        MainApplication.sessionId = sessionId;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final HomeState getCurrentServer() {
            return MainApplication.getCurrentServer();
        }

        public final String getSessionId() {
            return MainApplication.getSessionId();
        }

        /**
         * Before onCreate stores the instance, this throws instead of returning
         * one.
         */
        public final MainApplication getInstance() {
            MainApplication mainApplication = MainApplication.instance;
            if (mainApplication != null) {
                return mainApplication;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            // throwUninitializedPropertyAccessException always throws, so this null is never
            // returned.
            return null;
        }

        public final void setCurrentServer(HomeState homeState) {
            MainApplication.setCurrentServer(homeState);
        }

        public final void setSessionId(String str) {
            MainApplication.setSessionId(str);
        }

        public final void setInstance(MainApplication mainApplication) {
            // A null argument throws here, so this setter can never reset instance to null.
            Intrinsics.checkNotNullParameter(mainApplication, "<set-?>");
            MainApplication.instance = mainApplication;
        }
    }

    @Override 
    public void attachBaseContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "base");
        super.attachBaseContext(context);
    }

    public final void startBackgroundInit() {
        // Each call creates a new single-thread executor, so the advertising-id lookup runs off
        // the main thread while onCreate continues.
        Executors.newSingleThreadExecutor().execute(new Runnable() { 
            @Override 
            public final void run() {
                initInBackground(MainApplication.this);
            }
        });
    }

    public final void initSdks() {
        FirebaseApp.initializeApp(this);
        AdConfigManager.instance.fetchConfig();
    }

    public final void initAnalytics() {
        new com.flurry.android.FlurryAgent.Builder().withLogEnabled(false).build(this, "YOUR_API_KEY");
    }

    public final void initVpnSdk() {
        PrettyFormatStrategy logFormat = PrettyFormatStrategy.newBuilder().tag(LOG_TAG).methodCount(STACK_DEPTH).build();
        // Throws NullPointerException if build() returned null; the string is only the message.
        Intrinsics.checkNotNullExpressionValue(logFormat, "newBuilder()\n           …t(5)\n            .build()");
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(logFormat));
    }

    public final void initPurchases() {
        Analytics.INSTANCE.init(new AnalyticsSetup(this), this);
    }

    @Override 
    public void onCreate() {
        super.onCreate();
        // Set first so that code called later in onCreate can reach the instance through
        // Companion.getInstance without throwing.
        Companion.setInstance(this);
        startBackgroundInit();
        initAnalytics();
        initVpnSdk();
        AdPrefs prefs = AdPrefs.instance;
        // prefs.init runs before getAdConfig below reads the stored ad configuration.
        prefs.init(this);
        initSdks();
        initPurchases();
        new AppOpenManager(this);
        AdMobUtils.Companion companion = AdMobUtils.Companion;
        AdConfigModel adConfig = prefs.getAdConfig();
        Intrinsics.checkNotNullExpressionValue(adConfig, "PrefUtils.getAdConfig()");
        companion.init(this, new AdMobManager(adConfig));
        // The listener runs onAdsInitialized once the Mobile Ads SDK reports its initialization
        // status.
        MobileAds.initialize(this, status -> onAdsInitialized(status));
    }

    public static final void initInBackground(MainApplication mainApplication) {
        try {
            // A null id is ignored, and any Exception is printed and swallowed, so a failed lookup
            // leaves the stored ad id unchanged and does not end the process.
            String advertisingId = DeviceUtils.getAdvertisingId(mainApplication);
            if (advertisingId != null) {
                AdPrefs.instance.setAdId(advertisingId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void onAdsInitialized(InitializationStatus initializationStatus) {
        Intrinsics.checkNotNullParameter(initializationStatus, "it");
        AdMobUtils.Companion companion = AdMobUtils.Companion;
        AdMobUtils utilsP10 = companion.getInstance();
        // Each request is skipped while getInstance() returns null; it is read again before the
        // second request.
        if (utilsP10 != null) {
            utilsP10.cacheNative("P10");
        }
        AdMobUtils utilsP0 = companion.getInstance();
        if (utilsP0 != null) {
            utilsP0.cacheInterstitial("P0");
        }
    }
}
