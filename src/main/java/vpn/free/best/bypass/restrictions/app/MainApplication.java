package vpn.free.best.bypass.restrictions.app;

import android.app.Application;
import android.content.Context;

import com.google.ad.AdMobUtils;
import com.google.ad.model.AdConfigModel;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import h5.k_2;

import java.util.concurrent.Executors;

import ads.admob.AdMobManager;

import n6.HomeState;

import q4.Analytics;
import q4.AnalyticsSetup;

import r4.f_2;
import r4.h_2;

import vpn.free.best.bypass.restrictions.app.ad.AppOpenManager;

import x1.SdkInitializer;

import app.store.AdConfigManager;
import app.store.AdPrefs;
import app.store.DeviceUtils;

public final class MainApplication extends Application {

    public static HomeState appComponent;
    public static MainApplication instance;
    /**
     * Null until setSessionId is called; nothing in onCreate sets it.
     */
    public static String sessionId;

    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = "OkVpn";
    private static final int STACK_DEPTH = 5;

    public static final HomeState getAppComponent() {
        return appComponent;
    }

    public static final String getSessionId() {
        return sessionId;
    }

    public static final void setAppComponent(HomeState homeState) {
        appComponent = homeState;
    }

    public static final void setSessionId(String sessionId) {
        MainApplication.sessionId = sessionId;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(h5.f_2 defaultConstructorMarker) {
            this();
        }

        public final HomeState getAppComponent() {
            return MainApplication.getAppComponent();
        }

        public final String getSessionId() {
            return MainApplication.getSessionId();
        }

        /**
         * Before onCreate stores the instance, this reaches k_2.v("instance") instead of returning
         * one.
         */
        public final MainApplication getInstance() {
            MainApplication mainApplication = MainApplication.instance;
            if (mainApplication != null) {
                return mainApplication;
            }
            k_2.v("instance");
            return null;
        }

        public final void setAppComponent(HomeState homeState) {
            MainApplication.setAppComponent(homeState);
        }

        public final void setSessionId(String str) {
            MainApplication.setSessionId(str);
        }

        public final void setInstance(MainApplication mainApplication) {
            k_2.f(mainApplication, "<set-?>");
            MainApplication.instance = mainApplication;
        }
    }

    @Override 
    public void attachBaseContext(Context context) {
        k_2.f(context, "base");
        super.attachBaseContext(context);
    }

    /**
     * The advertising id lookup runs on its own thread so onCreate does not wait for it.
     */
    public final void startBackgroundInit() {
        final MainApplication id = this;
        Executors.newSingleThreadExecutor().execute(new Runnable() { 
            @Override 
            public final void run() {
                initInBackground(id);
            }
        });
    }

    public final void initSdks() {
        SdkInitializer.initialize(this);
        AdConfigManager.instance.fetchConfig();
    }

    public final void initAnalytics() {
        new z0.b_2.a_2().b(false).a(this, "YOUR_API_KEY");
    }

    public final void initVpnSdk() {
        h_2 logFormat = h_2.k().c(LOG_TAG).b(STACK_DEPTH).a();
        k_2.e(logFormat, "newBuilder()\n           …t(5)\n            .build()");
        f_2.a(new r4.a_2(logFormat));
    }

    public final void initPurchases() {
        Analytics.INSTANCE.init(new AnalyticsSetup(this), this);
    }

    @Override 
    public void onCreate() {
        super.onCreate();
        // Set first so later steps that go through Companion.getInstance can see it.
        Companion.setInstance(this);
        startBackgroundInit();
        initAnalytics();
        initVpnSdk();
        AdPrefs prefs = AdPrefs.instance;
        // prefs is initialised before the ad config is read from it further down.
        prefs.init(this);
        initSdks();
        initPurchases();
        new AppOpenManager(this);
        AdMobUtils.a_2 companion = AdMobUtils.f;
        AdConfigModel adConfig = prefs.getAdConfig();
        k_2.e(adConfig, "PrefUtils.getAdConfig()");
        companion.f(this, new AdMobManager(adConfig));
        // onAdsInitialized runs only once the ads library reports its initialisation status.
        MobileAds.initialize(this, status -> onAdsInitialized(status));
    }

    public static final void initInBackground(MainApplication mainApplication) {
        try {
            // A null id leaves the stored id unchanged; failures are only printed so start-up
            // carries on.
            String advertisingId = DeviceUtils.getAdvertisingId(mainApplication);
            if (advertisingId != null) {
                AdPrefs.instance.setAdId(advertisingId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void onAdsInitialized(InitializationStatus initializationStatus) {
        k_2.f(initializationStatus, "it");
        AdMobUtils.a_2 companion = AdMobUtils.f;
        AdMobUtils utilsP10 = companion.e();
        // Each request is skipped while companion.e() returns null; it is read again before the
        // second request.
        if (utilsP10 != null) {
            AdMobUtils.h(utilsP10, "P10", null, null, 6, null);
        }
        AdMobUtils utilsP0 = companion.e();
        if (utilsP0 != null) {
            AdMobUtils.f(utilsP0, "P0", null, 2, null);
        }
    }
}
