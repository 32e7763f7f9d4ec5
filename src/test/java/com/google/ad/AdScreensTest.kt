/*
 * Robolectric tests of the screens' ad flows. They run the showAd and showSplashAd calls on
 * AdHostActivity, the restart that opens the P1 screen, SplashActivity, the code-built native
 * templates and NativeActivity. Each test installs a config through AdTestKit and drives the main
 * looper with idle or idleFor. Results are read from callback counts, the interstitial, app-open
 * and native caches, and AdPrefs. Started activities are read from the shadow application, and
 * views from each screen.
 */
package com.google.ad

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.store.AdPrefs
import com.google.ad.AdTestKit.INTE
import com.google.ad.AdTestKit.NATIVE
import com.google.ad.AdTestKit.OPEN
import com.google.ad.AdTestKit.config
import com.google.ad.AdTestKit.idle
import com.google.ad.AdTestKit.idleFor
import com.google.ad.AdTestKit.install
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.nativead.NativeAd
import com.google.nativeview.CustomInteTemplateView
import com.google.nativeview.CustomTemplateView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.SplashActivity
import vpn.free.best.bypass.restrictions.app.ui.NativeActivity

/** The screens' ad flows: BaseActivity.showAd/showSplashAd, AppOpenManager, SplashActivity, NativeActivity. */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    @After
    fun reset() = AdTestKit.reset()

    /**
     * Probability 1 passes the rate check, so the failure comes from the pid having no unit id.
     */
    private val noUnit = AdPositionModel(pid = "P_None", probability = 1.0)

    @Test
    fun showAdRunsTheNextStepOnceWhetherTheAdOrAFailureComesFirst() {
        install(config(mapOf("P3" to INTE, "P4" to noUnit)))
        val activity = buildActivity(AdHostActivity::class.java).setup().get()
        var runs = 0
        activity.showAd("P3") { runs++ }
        idle()
        assertEquals(1, runs)
        activity.showAd("P4") { runs++ }
        idle()
        assertEquals(2, runs)
        idleFor(20_000)
        // The next step runs once when the P3 ad shows and once when P4 fails. A further 20
        // seconds of looper time brings no second run from a timeout.
        assertEquals(2, runs)
    }

    @Test
    fun afterTheTimeoutTheNextStepRunsAndTheLateAdIsCached() {
        // A request timeout of 0 makes the next steps run before the ads arrive. The ads that
        // arrive later land in the caches, including the P1 app-open ad even though its position
        // has isCache set to false.
        install(config(mapOf("P3" to INTE, "P1" to OPEN.copy(isCache = false)), adRequestTimeout = 0))
        val activity = buildActivity(AdHostActivity::class.java).setup().get()
        var runs = 0
        activity.showAd("P3") { runs++ }
        activity.showSplashAd("P1") { runs++ }
        idle()
        assertEquals(2, runs)
        assertNotNull(AdMobUtils.interstitialCache!!.fetchAd("P3"))
        assertNotNull(AdMobUtils.appOpenCache!!.fetchAd("P1"))
    }

    @Test
    fun showSplashAdUsesACachedAppOpenAdFirstAndCachesTheNext() {
        val utils = install(config(mapOf("P1" to OPEN)))
        utils.cacheAppOpen("P1")
        idle()
        val cached = utils.appOpenCache.caches.single().ad
        val activity = buildActivity(AdHostActivity::class.java).setup().get()
        var runs = 0
        activity.showSplashAd("P1") { runs++ }
        // The cached app-open ad is taken inside the call, which empties the cache.
        assertTrue(utils.appOpenCache.caches.isEmpty())
        idle()
        assertEquals(1, runs)
        // After idling, a newly loaded ad, not the one just used, fills the cache.
        assertNotSame(cached, utils.appOpenCache.caches.single().ad)
    }

    @Test
    fun returningToTheForegroundOpensTheP1Screen() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        install(config(mapOf("P1" to OPEN)))
        val screen = buildActivity(AdHostActivity::class.java).setup()
        assertNull(app.nextStartedActivity)
        screen.pause().stop().restart()
        // Returning from stopped to started opens SplashActivity when P1 is an app-open position.
        assertEquals(SplashActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // A rotation stays in the app: no P1 screen, then or on a later rotation.
        screen.resume().recreate()
        assertNull(app.nextStartedActivity)

        install(config(mapOf("P1" to NATIVE)))
        screen.pause().stop().restart()
        val next = app.nextStartedActivity
        // With P1 mapped to a native position, a restart opens NativeActivity and passes "P1"
        // under the "ap" extra.
        assertEquals(NativeActivity::class.java.name, next.component!!.className)
        assertEquals("P1", next.getStringExtra("ap"))
    }

    @Test
    fun splashShowsP1ThenClosesOrWithoutAdsSavesTheBundledConfig() {
        val utils = install(config(mapOf("P1" to OPEN)))
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertTrue(splash.isFinishing)
        assertEquals(1, AdPrefs.getLocalAdShow()!!.showAdCount)
        // The splash shows the P1 ad, counts one show, finishes, and leaves one app-open ad in the
        // cache.
        assertEquals(1, utils.appOpenCache.caches.size)

        AdMobUtils.instance = null
        AdPrefs.setAdConfig(null)
        val bare = buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(bare.isFinishing)
        // With no AdMobUtils and no saved config, the splash finishes at once and saves the
        // bundled config, whose show limit is 50.
        assertEquals(50, AdPrefs.getAdConfig()!!.adShowLimit)
    }

    @Test
    fun templatesBuiltInCodeShowTheAdWithItsIconRegistered() {
        val utils = install(config(mapOf("P5" to NATIVE)))
        val record = AdTestKit.Record().also { utils.requestNativeAd("P5", callback = it) }
        idle()
        val ad = record.ads.single() as NativeAd
        val context = RuntimeEnvironment.getApplication()
        // The media view is hidden before the ad is set, and the card still shows the headline and
        // registers its icon with the NativeAdView.
        val card = CustomTemplateView(context).apply { setMediaVisible(false); setNativeAd(ad) }
        assertEquals("Sample ad", card.findViewById<TextView>(R.id.primary).text.toString())
        assertSame(card.findViewById<View>(R.id.icon), card.nativeAdView!!.iconView)
        val full = CustomInteTemplateView(context).apply { setNativeAd(ad) }
        assertEquals("Sample ad", full.findViewById<TextView>(R.id.primary).text.toString())
        assertSame(full.findViewById<View>(R.id.icon), full.nativeAdView!!.iconView)
    }

    @Test
    fun nativeScreenShowsTheCachedP1NativeOrClosesAtOnce() {
        val utils = install(config(mapOf("P1" to OPEN)))
        val intent = Intent(RuntimeEnvironment.getApplication(), NativeActivity::class.java).putExtra("ap", "P1")
        // No native ad is cached for P1 yet, so the screen finishes at once.
        assertTrue(buildActivity(NativeActivity::class.java, intent).setup().get().isFinishing)

        utils.cacheNative("P1", "P_Native")
        idle()
        val screen = buildActivity(NativeActivity::class.java, intent).setup().get()
        assertFalse(screen.isFinishing)
        val adView = screen.findViewById<View>(R.id.ad_view)
        assertEquals(View.VISIBLE, adView.visibility)
        assertEquals("Sample ad", adView.findViewById<TextView>(R.id.primary).text.toString())
        // Idling after the screen has taken the cached ad refills the native cache to one entry.
        idle()
        assertEquals(1, utils.nativeCache.caches.size)

        // the countdown gives way to the close button, which closes the screen
        idleFor(4_100)
        val close = adView.findViewById<View>(R.id.iv_close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(screen.isFinishing)
    }
}
