package com.google.ad

import android.os.Looper
import ads.admob.AdMobManager
import app.ads.AdLoadTask
import app.ads.AppOpenAdCallback
import app.ads.InterstitialLoadCallback
import app.ads.NativeAdCallback
import com.google.ad.model.AdConfigModel
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import java.time.Duration

/** Shared set-up of the ad tests: positions, unit ids, a fresh AdMobUtils, the looper, the VPN state. */
object AdTestKit {
    val INTE = AdPositionModel(pid = "P_Inte", probability = 1.0)
    val OPEN = AdPositionModel(pid = "Open", probability = 1.0, isCache = true)
    val NATIVE = AdPositionModel(pid = "P_Native", probability = 1.0)
    val UNITS = mapOf("P_Inte" to "inte-unit", "P_Native" to "native-unit", "Open" to "open-unit")

    fun config(positions: Map<String, AdPositionModel>, adRequestTimeout: Long = 15000) = AdConfigModel(
        adRequestTimeout = adRequestTimeout,
        placement = listOf(positions, positions),
        adUnits = UNITS,
        connectedUnits = UNITS.mapValues { "connected-" + it.value },
    )

    /**
     * Replaces the app's AdMobUtils (it lives for the whole process) with one over [config], once
     * the start's own work (the config fetch hands its result over on the main looper) is done.
     */
    fun install(config: AdConfigModel): AdMobUtils {
        idle()
        AdMobUtils.instance = null
        AdMobUtils.init(RuntimeEnvironment.getApplication(), AdMobManager(config))
        return AdMobUtils.instance!!
    }

    /** Leaves no test's ads, VPN state or country behind for the next app start in this process. */
    fun reset() {
        AdMobUtils.instance = null
        vpnState(0)
        MainApplication.setSessionId(null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The service keeps its state private; a connect would need the VPN device. */
    fun vpnState(state: Int) =
        TrekVpnService::class.java.getDeclaredField("vpnState").run { isAccessible = true; setInt(null, state) }

    /** Records what an ad callback or task hears, in order. */
    class Record : InterstitialLoadCallback, AppOpenAdCallback, NativeAdCallback() {
        val events = mutableListOf<String>()
        val ads = mutableListOf<Any>()

        override fun onInterstitialAdLoaded(ad: InterstitialAd) { events += "loaded"; ads += ad }
        override fun onAppOpenAdLoaded(ad: AppOpenAd) { events += "loaded"; ads += ad }
        override fun onNativeAdLoaded(nativeAd: NativeAd) { events += "loaded"; ads += nativeAd }
        override fun onAdFailedToLoad(adError: AdError?) { events += "failed" }

        val task = object : AdLoadTask() {
            override fun loadAd() { events += "loadAd" }
            override fun showAd(ap: String) { events += "showAd $ap" }
        }
    }
}

/** A plain screen to run BaseActivity's ad flows in. */
class AdHostActivity : BaseActivity() {
    override fun createContentView() = android.widget.FrameLayout(this)
    override fun initData() {}
}
