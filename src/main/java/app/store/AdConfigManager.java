/*
 * Delivers an "ad_config" JSON string from Firebase Remote Config to the ad layer. The static
 * initializer must run first: it sets up the shared remote config with a 5-second minimum fetch
 * interval and XML defaults. fetchConfig then fetches and activates in the background, and its
 * completion callback reads the active value. That callback saves the value in AdPrefs and, if an
 * ad config object already exists, reapplies the stored config to it.
 */
package app.store;

import com.google.ad.AdMobUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import app.ads.AdConfig;
import com.orhanobut.logger.Logger;
import vpn.free.best.bypass.restrictions.app.MainApplication;
import vpn.free.best.bypass.restrictions.app.R;

public final class AdConfigManager {

    public static final AdConfigManager instance;
    public static final MainApplication app;
    public static final FirebaseRemoteConfig remoteConfig;

    static {
        AdConfigManager manager = new AdConfigManager();
        instance = manager;
        Firebase firebase = Firebase.INSTANCE;
        remoteConfig = RemoteConfigKt.getRemoteConfig(firebase);
        app = MainApplication.instance;
        // A 5-second minimum interval lets repeated fetchConfig calls reach the server almost
        // every time instead of reusing a cached fetch.
        AdConfigManager.remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(5L)
                        .build()
        );
        // Defaults give getString a value before the first successful fetch has been activated.
        AdConfigManager.remoteConfig.setDefaultsAsync(
                R.xml.remote_config_defaults);
    }

    public final void fetchConfig() {
        // The listener fires on both success and failure, so onConfigFetched checks isSuccessful
        // itself.
        AdConfigManager.remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onConfigFetched(task));
    }

    // Stores the fetched ad config and pushes it to the running ad instance.
    public static final void onConfigFetched(Task it) {
        if (it.isSuccessful()) {
            String json = instance.getAdConfigJson();
            boolean hasConfig;
            // An empty string means no value for the key, and skipping it keeps an earlier stored
            // config from being overwritten with nothing.
            if (json.length() > 0) {
                hasConfig = true;
            } else {
                hasConfig = false;
            }
            if (hasConfig) {
                Logger.e(json);
                AdPrefs.instance.setAdConfig(json);
                AdConfig adConfig = AdMobUtils.Companion.getAdConfig();
                if (adConfig != null) {
                    // The value is read back from AdPrefs rather than passed as json, so the
                    // running ad config matches what was just stored.
                    adConfig.setConfig(AdPrefs.instance.getAdConfig());
                }
            }
        }
    }

    public final String getAdConfigJson() {
        // Remote Config returns an empty string, not null, when the key has neither a fetched nor
        // a default value.
        String json = remoteConfig.getString("ad_config");
        return json;
    }
}
