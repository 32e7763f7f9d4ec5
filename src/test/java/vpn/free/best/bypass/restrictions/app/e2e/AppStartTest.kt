package vpn.free.best.bypass.restrictions.app.e2e

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import appserver.AppServer
import app.store.AdPrefs
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryEventRecordStatus
import com.google.ad.AdMobUtils
import com.google.firebase.FirebaseApp
import com.orhanobut.logger.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity
import vpn.free.best.bypass.restrictions.app.ui.launch.LaunchActivity

/**
 * The app's start as a fresh process, in a sandbox of its own (native graphics, so every screen is
 * really drawn): what MainApplication sets up, and the launcher's way to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val host = StartAppHost()

    /** Draws [activity]'s window; a missing resource fails here or when the screen opens. */
    private fun draw(activity: Activity) {
        val decor = activity.window.decorView
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
    }

    private fun events(name: String) =
        ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it == name || it.startsWith("$name ") }

    @Test
    fun applicationCreateRunsEveryStep() {
        assertSame(host.app, MainApplication.instance)
        // Prefs are ready and hold the ad config of the remote-config defaults.
        assertEquals("P_Inte", AdPrefs.getAdConfig()!!.placement!![0]["P0"]!!.pid)
        assertFalse(FirebaseApp.getApps(host.app).isEmpty())
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, FlurryAgent.logEvent("probe", false))
        Logger.i("probe")
        assertTrue(ShadowLog.getLogsForTag("OkVpn").isNotEmpty())
        assertEquals("Open", AdMobUtils.adConfig!!.getAdPosition("P1")!!.pid)
        // MobileAds reported its start, so the P10 native and P0 interstitial were preloaded.
        host.waitFor("the P10 preload") { AdMobUtils.nativeCache!!.fetchAd("P10") }
        host.waitFor("the P0 preload") { AdMobUtils.interstitialCache!!.fetchAd("P0") }
    }

    @Test
    fun launcherStartRegistersLoadsServersShowsP0AndOpensHome() {
        host.device()
        host.opened = ::draw
        host.launch()
        assertTrue(host.top is LaunchActivity)
        val home = host.waitFor("the home screen") { host.top as? HomeActivity }
        assertEquals(listOf(LaunchActivity::class, HomeActivity::class), host.seen.map { it::class })
        assertTrue(host.seen[0].isDestroyed)
        assertSame(home, host.top)
        assertTrue(AppServer.records().any { it.name == "register" })
        assertEquals(1, events("server_success").size)
        assertEquals(1, events("inte_ad_show").count { "adUnit=P0" in it })
    }

    @Test
    fun everyDeclaredScreenOpensAndDrawsWithItsResources() {
        host.device()
        val declared = host.app.packageManager
            .getPackageInfo(host.app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
        assertEquals(8, declared.size)
        // The launch screen is drawn on the launcher's way (its flow outlives a screen opened alone).
        assertTrue(LaunchActivity::class.java.name in declared)
        for (name in declared - LaunchActivity::class.java.name) {
            val controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java)).setup()
            draw(controller.get())
            controller.pause().stop().destroy()
        }
    }
}
