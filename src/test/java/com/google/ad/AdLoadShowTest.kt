/*
 * Robolectric tests for AdMobUtils loads and shows, built on AdTestKit. install supplies a config
 * and returns the utils, and Record collects callback events and loaded ads. idle runs the posted
 * work. The first test checks that each format reports exactly one failure when a load cannot
 * start. The second checks that each load delivers an ad of its format. The third follows the task
 * callbacks after a show, after a failed show and after a show with no ad.
 */
package com.google.ad

import android.app.Activity
import com.google.ad.AdTestKit.INTE
import com.google.ad.AdTestKit.NATIVE
import com.google.ad.AdTestKit.OPEN
import com.google.ad.AdTestKit.Record
import com.google.ad.AdTestKit.config
import com.google.ad.AdTestKit.idle
import com.google.ad.AdTestKit.install
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** AdMobUtils: one outcome per load, and what a shown ad hands back to its task. */
@RunWith(RobolectricTestRunner::class)
class AdLoadShowTest {
    /**
     * Each test installs its own config through the kit, so the kit is reset after every test.
     */
    @After
    fun reset() = AdTestKit.reset()


    @Test
    fun aLoadThatCannotStartReportsOneFailure() {
        // P4 has probability 0, so it never passes its rate. P5 names a pid that has no unit id.
        val utils = install(
            config(mapOf("P4" to INTE.copy(probability = 0.0), "P5" to AdPositionModel(pid = "P_None", probability = 1.0)))
        )
        // P9 is unknown, P4 is outside its rate, P5 has no unit id
        for (ap in listOf("P9", "P4", "P5")) {
            val inte = Record().also { utils.loadInterstitial(ap, callback = it) }
            val open = Record().also { utils.loadAppOpen(ap, callback = it) }
            val native = Record().also { utils.requestNativeAd(ap, callback = it) }
            idle()
            // After idling, each of the three formats for each position has recorded exactly one
            // "failed". The assertion message gives the position and the format index.
            for ((i, record) in listOf(inte, open, native).withIndex()) assertEquals("$ap $i", listOf("failed"), record.events)
        }
    }

    @Test
    fun aLoadDeliversTheAdOfItsFormat() {
        val utils = install(config(mapOf("P3" to INTE, "P1" to OPEN, "P5" to NATIVE)))
        val record = Record()
        // One record is shared, and ads are read by index below, so the test expects the three
        // loads to report in the order they were made.
        utils.loadInterstitial("P3", callback = record)
        utils.loadAppOpen("P1", callback = record)
        utils.requestNativeAd("P5", callback = record)
        idle()
        assertEquals(listOf("loaded", "loaded", "loaded"), record.events)
        // The unit ids come from the INTE and OPEN positions in AdTestKit.
        assertEquals("inte-unit", (record.ads[0] as InterstitialAd).adUnitId)
        assertEquals("open-unit", (record.ads[1] as AppOpenAd).adUnitId)
        assertNotNull((record.ads[2] as NativeAd).headline)
    }

    @Test
    fun aShowHandsBackToTheTaskWhenShownAndWhenItEnds() {
        val utils = install(config(mapOf("P3" to INTE, "P1" to OPEN)))
        val loads = Record()
        utils.loadInterstitial("P3", callback = loads)
        utils.loadAppOpen("P1", callback = loads)
        idle()
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()

        val inte = Record().also { utils.showInterstitial("P3", activity, loads.ads[0] as InterstitialAd, it.task) }
        val open = Record().also { utils.showAppOpen("P1", activity, loads.ads[1] as AppOpenAd, it.task) }
        idle()
        // Once shown, the task first gets showAd with the position and then loadAd.
        assertEquals(listOf("showAd P3", "loadAd"), inte.events)
        assertEquals(listOf("showAd P1", "loadAd"), open.events)

        // a failed show or no ad at all asks for another load
        val failed = Record()
        utils.showInterstitial("P3", activity, loads.ads[0] as InterstitialAd, failed.task)
        (loads.ads[0] as InterstitialAd).fullScreenContentCallback.onAdFailedToShowFullScreenContent(AdError(0, "no window"))
        val none = Record().also { utils.showAppOpen("P1", activity, null, it.task) }
        // A failed show or a null ad reports only loadAd, and no showAd, without any idling.
        assertEquals(listOf("loadAd"), failed.events)
        assertEquals(listOf("loadAd"), none.events)
    }
}
