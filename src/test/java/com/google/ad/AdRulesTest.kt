/*
 * Tests AdMobManager rules under Robolectric. They cover the bundled config saved at startup and
 * handed over by a fetch, and the choice of placement by install age. They also cover unit ids
 * that follow the VPN state, daily show and click limits with a reset on a new day, and native
 * click rates. The last test covers the interstitial and native caches, keyed by the country tag
 * taken from MainApplication's session id, with one-time fetches and expiry. installedHoursAgo
 * moves the package's first install time back to drive the placement choice.
 */
package com.google.ad

import ads.admob.AdMobManager
import ads.admob.AdNativeClickUtils
import app.store.AdConfigManager
import app.store.AdPrefs
import com.google.ad.AdTestKit.INTE
import com.google.ad.AdTestKit.config
import com.google.ad.AdTestKit.idle
import com.google.ad.AdTestKit.install
import com.google.ad.AdTestKit.vpnState
import com.google.ad.model.AdConfigModel
import com.google.ad.model.AdPositionModel
import com.google.ad.model.CacheInteAdsModel
import com.google.ad.model.LocalAdShowModel
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpn.free.best.bypass.restrictions.app.MainApplication

/** The ad rules: where the config comes from, which position and unit apply, the daily limits, the caches. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L

    @After
    fun reset() = AdTestKit.reset()

    @Test
    fun bundledConfigIsSavedAtFirstStartAndAFetchHandsItToTheAdManager() {
        // MainApplication.onCreate saved the ad_config of remote_config_defaults.xml
        val saved = AdPrefs.getAdConfig()!!
        assertEquals(50, saved.adShowLimit)
        // The second placement map holds the bundled P1 position.
        assertEquals("Open", saved.placement!![1]["P1"]!!.pid)

        val manager = install(AdConfigModel()).adConfig as AdMobManager
        AdConfigManager.instance.fetchConfig()
        idle()
        // The manager starts with an empty config, and after the fetch it holds a config equal to
        // the saved one.
        assertEquals(saved, manager.config)
    }

    @Test
    fun placementFollowsInstallAgeAndUnitIdFollowsVpnState() {
        val early = AdPositionModel(pid = "P_Inte")
        val late = AdPositionModel(pid = "Open")
        val manager = AdMobManager(
            config(emptyMap()).copy(retainHours = 24.0, placement = listOf(mapOf("P1" to early), mapOf("P1" to late)))
        )
        installedHoursAgo(1)
        assertSame(early, manager.getAdPosition("P1"))
        installedHoursAgo(48)
        // 1 hour is under 24, so the early position applies; 48 hours picks the late one.
        assertSame(late, manager.getAdPosition("P1"))

        assertEquals("inte-unit", manager.getAdUnitId("P_Inte"))
        vpnState(2)
        // VPN state 2 switches the unit id of the same pid to its connected variant.
        assertEquals("connected-inte-unit", manager.getAdUnitId("P_Inte"))
    }

    @Test
    fun dailyShowAndClickLimitsResetOnANewDay() {
        val manager = AdMobManager(AdConfigModel(adShowLimit = 2, adClickLimit = 1))
        repeat(2) { manager.countAdShow() }
        assertTrue(manager.isWithinRate(1.0))
        manager.countAdShow()
        // With a limit of 2, two counted shows stay within the rate and a third takes it over.
        assertFalse(manager.isWithinRate(1.0))

        AdPrefs.setLocalAdShow(LocalAdShowModel(3, System.currentTimeMillis() - 25 * hour))
        assertTrue(manager.isWithinRate(1.0))
        // A count of 3 stored 25 hours ago is treated as an earlier day: the check passes and
        // resets the stored count to 0.
        assertEquals(0, AdPrefs.getLocalAdShow()!!.showAdCount)

        manager.countAdClick()
        // With a click limit of 1, one counted click is enough to fail the rate check.
        assertFalse(manager.isWithinRate(1.0))
        assertFalse(manager.isWithinQuota(0.0))
    }

    @Test
    fun nativeClicksFollowTheRateOfTheVpnState() {
        install(AdConfigModel())
        val position = AdPositionModel(connectNativeClick = 1.0, enabledNativeClick = 0.0)
        // The rate used depends on the VPN state: enabledNativeClick is 0.0 before the state is
        // set to 2, and connectNativeClick is 1.0 after it.
        assertFalse(AdNativeClickUtils.isNativeClickAllowed(position))
        vpnState(2)
        assertTrue(AdNativeClickUtils.isNativeClickAllowed(position))
        AdMobUtils.instance = null
        // Without an AdMobUtils instance, no native click is allowed.
        assertFalse(AdNativeClickUtils.isNativeClickAllowed(position))
    }

    @Test
    fun cachesKeepAnAdForTheConnectedCountryOnceUntilItExpires() {
        val utils = install(config(mapOf("P3" to INTE, "P5" to AdTestKit.NATIVE)))
        val record = AdTestKit.Record()
        utils.loadInterstitial("P3", callback = record)
        utils.requestNativeAd("P5", callback = record)
        idle()
        val ad = record.ads[0] as InterstitialAd
        val native = record.ads[1] as NativeAd

        MainApplication.setSessionId("DE")
        val cache = utils.interstitialCache
        // The ad is tagged with the current session id, "DE".
        cache.addCache("P3", ad)
        MainApplication.setSessionId("US")
        assertNull(cache.fetchAd("P3"))
        MainApplication.setSessionId("DE")
        assertSame(ad, cache.fetchAd("P3"))
        // A fetch under another country finds nothing. The matching fetch returns the ad once and
        // removes it.
        assertNull(cache.fetchAd("P3"))

        cache.caches.add(CacheInteAdsModel(ad, "DE", System.currentTimeMillis() - hour))
        // An entry stamped an hour ago counts as expired here: the fetch returns null and drops it
        // from the list.
        assertNull(cache.fetchAd("P3"))
        assertTrue(cache.caches.isEmpty())

        // a fetch by another country's tag finds its ad while the connected country has none
        cache.addCache("P3", ad, "US")
        MainApplication.setSessionId("DE")
        // An explicit tag in the fetch finds the ad cached for "US" while the session is "DE".
        assertSame(ad, cache.fetchAd("P3", "US"))
        utils.nativeCache.addCache("P5", native, "US")
        assertSame(native, utils.nativeCache.fetchAd("P5", "US"))

        // the native cache rebuilds its list on every check and still takes new ads
        assertNull(utils.nativeCache.fetchAd("P5"))
        utils.nativeCache.addCache("P5", native, "DE")
        // Once an ad is added under "DE", a fetch for the connected country finds it.
        assertSame(native, utils.nativeCache.fetchAd("P5"))
    }

    private fun installedHoursAgo(hours: Long) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - hours * hour
    }
}
