/*
 * Loads, caches and shows interstitial, native and app-open ads through the Google Mobile Ads SDK,
 * with an AdConfig making each decision. Each loader looks up the position named by `ap`, checks
 * its rate and resolves a unit id. It then tracks a start event, calls the SDK and passes the
 * result to the caller's callback along with an end or fail event. The cache methods run a loader
 * only when the matching cache has no valid entry, and store the ad on success. The show methods
 * attach full-screen callbacks that track clicks and shows and ask an AdLoadTask to load again
 * after dismissal or failure. A companion keeps one shared instance, and its accessors return null
 * until that instance is set.
 */
package com.google.ad

import android.app.Activity
import android.content.Context

import app.ads.AdConfig
import app.ads.AdLoadTask
import app.ads.AppOpenAdCallback
import app.ads.AppOpenCache
import app.ads.InterstitialCache
import app.ads.InterstitialLoadCallback
import app.ads.NativeAdCallback
import app.ads.NativeCache

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * Holds the context used for every SDK load call and the config that decides positions, rates,
 * unit ids, requests and tracking.
 */
class AdMobUtils(val context: Context, val adConfig: AdConfig) {
    /**
     * All three caches are built from the same config; the cache methods fill them and the
     * companion exposes them through the shared instance.
     */
    val nativeCache = NativeCache(adConfig)
    val interstitialCache = InterstitialCache(adConfig)
    val appOpenCache = AppOpenCache(adConfig)

    /**
     * Loads only when no valid interstitial is cached for adUnit, then stores the result under
     * `ap` and adUnit; load failures are dropped. adUnit only keys the cache, because the unit id
     * to load comes from the position of `ap`. The check runs before loading, so calls made while
     * a load is still running each start their own load.
     */
    @JvmOverloads fun cacheInterstitial(ap: String, adUnit: String = adConfig.defaultAdUnit) {
        if (!interstitialCache.hasValidCache(adUnit)) {
            loadInterstitial(
                ap,
                callback = object : InterstitialLoadCallback {
                    override fun onAdFailedToLoad(adError: AdError?) {
                    }

                    override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
                        interstitialCache.addCache(ap, interstitialAd, adUnit)
                    }
                },
            )
        }
    }

    /**
     * Works like cacheInterstitial but forwards pid, which overrides the position's pid. Only
     * onNativeAdLoaded is overridden, so a failure goes to NativeAdCallback's own handling.
     */
    @JvmOverloads fun cacheNative(ap: String, pid: String? = null, adUnit: String = adConfig.defaultAdUnit) {
        if (!nativeCache.hasValidCache(adUnit)) {
            requestNativeAd(
                ap,
                pid,
                callback = object : NativeAdCallback() {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        Logger.d("缓存广告Native$ap  $adUnit")
                        nativeCache.addCache(ap, nativeAd, adUnit)
                    }
                }
            )
        }
    }

    fun cacheAppOpen(ap: String, adUnit: String = adConfig.defaultAdUnit) {
        if (!appOpenCache.hasValidCache(adUnit)) {
            loadAppOpen(
                ap,
                callback = object : AppOpenAdCallback {
                    override fun onAdFailedToLoad(adError: AdError?) {
                    }

                    override fun onAppOpenAdLoaded(openAd: AppOpenAd) {
                        appOpenCache.addCache(ap, openAd, adUnit)
                    }
                },
            )
        }
    }

    /**
     * Sends the callback exactly one result when it is non-null. That result is the ad, a
     * LoadAdError from the SDK, or onAdFailedToLoad(null) when there is no position, the rate
     * check fails or no unit id resolves. A null callback on those early paths falls through to
     * the final log line and does nothing else.
     */
    fun loadInterstitial(
        ap: String,
        pid: String? = null,
        callback: InterstitialLoadCallback?,
    ) {
        adConfig.getAdPosition(ap)?.let {
            if (adConfig.isWithinRate(it.probability)) {
                // A non-null pid argument takes precedence over the position's pid; the id is then
                // passed through getAdUnitId, and a null or empty result stops the load.
                var ad_pid = adConfig.getAdUnitId(pid ?: it.pid)
                Logger.d("admob utils *****>>>>>  ap=$ap  inte  ad_pid=$ad_pid")
                if (!ad_pid.isNullOrEmpty()) {
                    // Reports a timeout event unless cancelled by a load result first
                    val loadTimeout = CoroutineScope(Dispatchers.Default).launch {
                        // A 15000 ms wait. For example, an answer after 9 s cancels this job
                        // before it tracks anything, while an answer after 16 s tracks the end or
                        // fail event after the timeout event has already been sent.
                        delay(15000)
                        adConfig.track(
                            "load_inte_ad_timeout_event",
                            "adUnit",
                            ap,
                            "connect_country",
                            adConfig.defaultAdUnit
                        )
                    }

                    // The start time is taken after the timeout job is launched, so loadTime
                    // measures from just before the start event and the SDK call.
                    val start = System.currentTimeMillis()
                    adConfig.track(
                        "load_inte_ad_start",
                        "adUnit",
                        ap,
                        "probability",
                        it.probability.toString(),
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    InterstitialAd.load(context,
                        ad_pid,
                        adConfig.buildRequest(),
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                // The paid listener is attached before the ad reaches the
                                // callback, so revenue is reported whichever caller later shows
                                // this ad.
                                interstitialAd.onPaidEventListener =
                                    OnPaidEventListener { reportInterstitialPaidEvent(interstitialAd, it) }
                                val loadTime = System.currentTimeMillis() - start
                                adConfig.track(
                                    "load_inte_ad_end",
                                    "adUnit",
                                    ap,
                                    "loadTime",
                                    loadTime.toString(),
                                    "connect_country",
                                    adConfig.defaultAdUnit
                                )
                                // Cancelling here stops the timeout event for loads that finish
                                // within 15 s.
                                loadTimeout.cancel()
                                callback?.onInterstitialAdLoaded(interstitialAd)
                                Logger.d("admob utils inte $ap loaded loadTime=$loadTime")
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                adConfig.track(
                                    "load_inte_ad_fail",
                                    "adUnit",
                                    ap,
                                    "connect_country",
                                    adConfig.defaultAdUnit
                                )
                                loadTimeout.cancel()
                                callback?.onAdFailedToLoad(loadAdError)
                                Logger.d("admob utils inte $ap load fail => $loadAdError")
                            }
                        })
                    // Returning here keeps the fall-through failure at the end of the method from
                    // also firing after a load has started.
                    return
                } else {
                    Logger.d("admob utils inte $ap pid")
                    if (callback != null) {
                        callback.onAdFailedToLoad(null)
                        return
                    }
                }
            } else {
                if (callback != null) {
                    callback.onAdFailedToLoad(null)
                    return
                }
            }
        }
        Logger.d("admob utils inte $ap null")
        callback?.onAdFailedToLoad(null)
    }

    /**
     * Passes the value in micros, the currency, the precision type, the ad's own unit id and the
     * mediation adapter class name to logEvent.
     */
    private fun reportInterstitialPaidEvent(interstitialAd: InterstitialAd, it: AdValue) {
        adConfig.logEvent(
            it.valueMicros,
            it.currencyCode,
            it.precisionType,
            interstitialAd.adUnitId,
            interstitialAd.responseInfo.mediationAdapterClassName
        )
    }

    /**
     * The native counterpart of loadInterstitial, with a different id check. Only a null unit id
     * stops it here, while the interstitial and app-open loaders also stop on an empty one. A rate
     * miss is logged as a limit, and no timeout job is started.
     */
    fun requestNativeAd(
        ap: String,
        pid: String? = null,
        nao: NativeAdOptions = NativeAdOptions.Builder().build(),
        callback: NativeAdCallback?,
    ) {
        adConfig.getAdPosition(ap)?.let {
            if (!adConfig.isWithinRate(it.probability)) {
                Logger.d("admob utils native $ap limit")
                // Both branches return, so with a null callback a rate miss just ends the call
                // without reaching the final failure line.
                if (callback == null) return else callback.onAdFailedToLoad(null)
                return
            }
            val ad_pid = adConfig.getAdUnitId(pid ?: it.pid)
            Logger.d("admob utils *****>>>>>  ap=$ap  native  ad_pid=$ad_pid")
            if (ad_pid != null) {
                // The resolved id goes straight to the loader that skips the position and rate
                // checks.
                loadNativeAdWithPid(ap, ad_pid, nao, callback)
                return
            }
        }
        callback?.onAdFailedToLoad(null)
    }

    /**
     * Skips the position and rate checks and uses pid directly as the unit id, so callers can load
     * a known unit. Success arrives through forNativeAd. Failure, clicks, impressions and opens
     * arrive through the listener. The options and adConfig.buildRequest() apply to this one
     * request.
     */
    fun loadNativeAdWithPid(
        ap: String,
        pid: String,
        nao: NativeAdOptions,
        callback: NativeAdCallback?,
    ) {
        val start = System.currentTimeMillis()
        adConfig.track(
            "load_native_ad_start",
            "adUnit",
            ap,
            "connect_country",
            adConfig.defaultAdUnit
        )
        AdLoader.Builder(context, pid)
            .forNativeAd { nativeAd ->
                nativeAd.onPaidEventListener =
                    OnPaidEventListener {
                        // Reports revenue against the pid passed in, not against a unit id read
                        // from the ad.
                        reportNativePaidEvent(
                            pid,
                            nativeAd,
                            it
                        )
                    }
                // loadTime is taken before the callback runs, so work done in onNativeAdLoaded is
                // not counted; the end event is tracked after the callback and the log line.
                val loadTime = System.currentTimeMillis() - start
                callback?.onNativeAdLoaded(nativeAd)
                Logger.d("admob utils native $ap load fetched -> loadTime=$loadTime")
                adConfig.track(
                    "load_native_ad_end",
                    "adUnit",
                    ap,
                    "loadTime",
                    loadTime.toString(),
                    "connect_country",
                    adConfig.defaultAdUnit
                )
            }
            .withAdListener(object : AdListener() {
                // Native clicks are both tracked and counted, while the full-screen click handlers
                // below only track.
                override fun onAdClicked() {
                    super.onAdClicked()
                    adConfig.track(
                        "native_ad_click",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    // Each click is counted after the click event has been tracked.
                    adConfig.countAdClick()
                    Logger.d("admob utils native $ap clicked")
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    adConfig.track(
                        "load_native_ad_fail",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    // The callback receives the SDK's LoadAdError, unlike the early failures,
                    // which pass null.
                    callback?.onAdFailedToLoad(adError)
                    Logger.d("admob utils native $ap load fail => $adError")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    adConfig.track(
                        "native_ad_show",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    // Each impression is counted after the show event has been tracked.
                    adConfig.countAdShow()
                    Logger.d("admob utils native $ap impression")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    // Forwards the open event to the caller; caching loads get NativeAdCallback's
                    // own handling here.
                    callback?.onAdOpened()
                    Logger.d("admob utils native $ap opened")
                }
            })
            .withNativeAdOptions(nao)
            .build().loadAd(adConfig.buildRequest())
    }

    /**
     * responseInfo is read with a safe call, so a missing one reports a null adapter name instead
     * of throwing.
     */
    private fun reportNativePaidEvent(pid: String, nativeAd: NativeAd, it: AdValue) {
        adConfig.logEvent(
            it.valueMicros,
            it.currencyCode,
            it.precisionType,
            pid,
            nativeAd.responseInfo?.mediationAdapterClassName
        )
    }

    /**
     * Follows the same paths and callback rules as loadInterstitial, with app-open events,
     * portrait orientation and a configurable timeout.
     */
    fun loadAppOpen(
        ap: String,
        pid: String? = null,
        callback: AppOpenAdCallback?,
    ) {
        adConfig.getAdPosition(ap)?.let {
            if (adConfig.isWithinRate(it.probability)) {
                var ad_pid = adConfig.getAdUnitId(pid ?: it.pid)
                Logger.d("admob utils *****>>>>>  ap=$ap  open  ad_pid=$ad_pid")
                if (!ad_pid.isNullOrEmpty()) {
                    // Reports a timeout event unless cancelled by a load result first
                    val loadTimeout = CoroutineScope(Dispatchers.Default).launch {
                        // The wait comes from adConfig.adRequestTimeout rather than a fixed 15 s; a
                        // load result before it ends cancels the tracked event.
                        delay(adConfig.adRequestTimeout.toLong())
                        adConfig.track(
                            "load_open_ad_timeout_event",
                            "adUnit",
                            ap,
                            "connect_country",
                            adConfig.defaultAdUnit
                        )
                    }

                    val start = System.currentTimeMillis()
                    adConfig.track(
                        "load_open_ad_start",
                        "adUnit",
                        ap,
                        "probability",
                        it.probability.toString(),
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    // The ad is requested for portrait orientation.
                    AppOpenAd.load(context,
                        ad_pid,
                        adConfig.buildRequest(),
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        object : AppOpenAd.AppOpenAdLoadCallback() {
                            override fun onAdLoaded(openAd: AppOpenAd) {
                                openAd.onPaidEventListener =
                                    OnPaidEventListener { reportAppOpenPaidEvent(openAd, it) }

                                val loadTime = System.currentTimeMillis() - start
                                adConfig.track(
                                    "load_open_ad_end",
                                    "adUnit",
                                    ap,
                                    "loadTime",
                                    loadTime.toString(),
                                    "connect_country",
                                    adConfig.defaultAdUnit
                                )
                                // Cancelling here stops the timeout event when the load ends
                                // before adConfig.adRequestTimeout.
                                loadTimeout.cancel()
                                callback?.onAppOpenAdLoaded(openAd)
                                Logger.d("admob utils open $ap loaded loadTime=$loadTime")
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                adConfig.track(
                                    "load_open_ad_fail",
                                    "adUnit",
                                    ap,
                                    "connect_country",
                                    adConfig.defaultAdUnit
                                )
                                loadTimeout.cancel()
                                callback?.onAdFailedToLoad(loadAdError)
                                Logger.d("admob utils open $ap load fail => $loadAdError")
                            }
                        })
                    // Returns so that the final failure call cannot follow a started load.
                    return
                } else {
                    Logger.d("admob utils open $ap pid")
                    if (callback != null) {
                        callback.onAdFailedToLoad(null)
                        return
                    }
                }
            } else {
                if (callback != null) {
                    callback.onAdFailedToLoad(null)
                    return
                }
            }
        }
        Logger.d("admob utils open $ap null")
        callback?.onAdFailedToLoad(null)
    }

    /**
     * Reports the paid value against the app-open ad's unit id and its mediation adapter.
     */
    private fun reportAppOpenPaidEvent(openAd: AppOpenAd, it: AdValue) {
        adConfig.logEvent(
            it.valueMicros,
            it.currencyCode,
            it.precisionType,
            openAd.adUnitId,
            openAd.responseInfo.mediationAdapterClassName
        )
    }

    /**
     * Shows the given interstitial, or asks the task to load when there is none. The full-screen
     * callback is set before show, so events raised during the show reach it. A dismissal and a
     * failure to show each make the task load again. Clicks are tracked but not counted.
     */
    fun showInterstitial(ap: String, activity: Activity, ad: InterstitialAd?, task: AdLoadTask?) {
        if (ad != null) {
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adConfig.track(
                        "inte_ad_click",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                }

                // Reloading after dismissal readies the next ad for the task.
                override fun onAdDismissedFullScreenContent() {
                    task?.loadAd()
                    Logger.d("admob utils inte dismiss")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    task?.loadAd()
                    Logger.d("admob utils inte show fail")
                }

                override fun onAdShowedFullScreenContent() {
                    // The task learns of the show before the event is tracked and the show is
                    // counted.
                    task?.showAd(ap)
                    adConfig.track(
                        "inte_ad_show",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    Logger.d("admob utils inte showed")
                    // The show is counted last, after the task has been told and the event
                    // tracked.
                    adConfig.countAdShow()
                }
            }
            // Immersive mode is set before show so that it applies to this display.
            ad.setImmersiveMode(true)
            ad.show(activity)
        } else {
            Logger.d("admob utils inte interstitialAd is null")
            task?.loadAd()
        }
    }

    /**
     * Mirrors showInterstitial for app-open ads, with open_ad event names and the same reload rule
     * on dismissal, failure to show or a null ad.
     */
    fun showAppOpen(ap: String, activity: Activity, ad: AppOpenAd?, task: AdLoadTask?) {
        if (ad != null) {
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adConfig.track(
                        "open_ad_click",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                }

                override fun onAdDismissedFullScreenContent() {
                    task?.loadAd()
                    Logger.d("admob utils open dismiss")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    task?.loadAd()
                    Logger.d("admob utils open show fail")
                }

                override fun onAdShowedFullScreenContent() {
                    // As for interstitials, the task learns of the show before the event is
                    // tracked and counted.
                    task?.showAd(ap)
                    adConfig.track(
                        "open_ad_show",
                        "adUnit",
                        ap,
                        "connect_country",
                        adConfig.defaultAdUnit
                    )
                    Logger.d("admob utils open showed")
                    adConfig.countAdShow()
                }
            }
            // Immersive mode is set before show so that it applies to this display.
            ad.setImmersiveMode(true)
            ad.show(activity)
        } else {
            Logger.d("admob utils openAd is null")
            task?.loadAd()
        }
    }

    /**
     * Gives static access to the shared instance; every accessor returns null while instance is
     * null.
     */
    companion object {
        /**
         * Public and mutable, so it can be replaced outside init.
         */
        var instance: AdMobUtils? = null
        val adConfig: AdConfig?
            get() = instance?.adConfig
        val interstitialCache: InterstitialCache?
            get() = instance?.interstitialCache
        val nativeCache: NativeCache?
            get() = instance?.nativeCache
        val appOpenCache: AppOpenCache?
            get() = instance?.appOpenCache

        /**
         * Creates the instance only on the first call, so later calls keep the original context
         * and config. It then adds a Logger adapter tagged "admob" that prints five method lines
         * per log.
         */
        fun init(context: Context, adConfig: AdConfig) {
            if (instance == null) {
                instance = AdMobUtils(context, adConfig)
            }
            AndroidLogAdapter(
                PrettyFormatStrategy.newBuilder()
                    .tag("admob")
                    .methodCount(5)
                    .build()
            ).apply {
                Logger.addLogAdapter(this)
            }
        }
    }
}
