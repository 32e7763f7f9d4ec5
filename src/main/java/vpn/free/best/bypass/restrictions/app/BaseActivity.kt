/*
 * Base activity that connects screens to ad loading and display through AdMobUtils. onCreate sets
 * the view from createContentView and then calls initData, so subclasses start their ad work from
 * initData. showAd and showSplashAd race a timeout coroutine against a load, and whichever
 * finishes first runs onDone; an ad that arrives after the timer has fired goes into the shared
 * cache instead. loadAd and showCachedOrLoadAppOpenAd serve a cached ad first when the position's
 * isCache flag is set, and ads that arrive while the activity is finishing are also cached.
 */
package vpn.free.best.bypass.restrictions.app

import app.ads.AdLoadTask
import app.ads.AppOpenAdCallback
import app.ads.InterstitialLoadCallback
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import callback.AdLoadCallback
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import coroutines.DispatcherProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {

    /**
     * When this singleton is null, each load helper below falls through its elvis branch and
     * reports failure with a null error instead of loading.
     */
    val adMobUtils = AdMobUtils.instance

    fun loadInterstitialAd(
        ap: String,
        adPositionModel: AdPositionModel,
        loadCallback: AdLoadCallback
    ) {
        // The elvis branch runs when adMobUtils is null or when loadInterstitial itself returns
        // null, so the caller still gets a failure callback in both cases.
        adMobUtils?.loadInterstitial(ap, callback = object : InterstitialLoadCallback {
            override fun onAdFailedToLoad(loadAdError: AdError?) {
                loadCallback.onAdFailedToLoad(loadAdError)
            }

            override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
                // An ad that arrives after finish() was called is stored under the same position
                // key, rather than handed to a callback that would show it on a closing activity.
                if (isFinishing) {
                    AdMobUtils.interstitialCache?.addCache(ap, interstitialAd)
                } else {
                    loadCallback.onAdLoaded(adPositionModel, interstitialAd)
                }
            }
        }) ?: loadCallback.onAdFailedToLoad(null)
    }

    fun loadAppOpenAd(
        ap: String,
        adPositionModel: AdPositionModel,
        loadCallback: AdLoadCallback
    ) {
        // This follows the same null and finishing rules as loadInterstitialAd, but uses the
        // app-open loader and appOpenCache.
        adMobUtils?.loadAppOpen(ap, callback = object : AppOpenAdCallback {
            override fun onAdFailedToLoad(loadAdError: AdError?) {
                loadCallback.onAdFailedToLoad(loadAdError)
            }

            override fun onAppOpenAdLoaded(openAd: AppOpenAd) {
                if (isFinishing) {
                    AdMobUtils.appOpenCache?.addCache(ap, openAd)
                } else {
                    loadCallback.onAdLoaded(adPositionModel, openAd)
                }
            }
        }) ?: loadCallback.onAdFailedToLoad(null)
    }

    fun showAd(ap: String, onDone: () -> Unit) {
        // Gives up on the ad and runs onDone once the configured ad request timeout has passed
        val timeJob = DispatcherProvider.main.launch {
            // The delay falls back to 15000 ms when there is no instance, no config or no timeout
            // value.
            delay(adMobUtils?.adConfig?.adRequestTimeout ?: 15000L)
            onDone.invoke()
        }

        loadAd(ap, object : AdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: AdError?) {
                // Whichever comes first, the timer or the load result, runs onDone. Once the timer
                // has completed this branch does nothing, so onDone is not run a second time.
                if (!timeJob.isCompleted) {
                    timeJob.cancel()
                    onDone.invoke()
                }
            }

            override fun onAdLoaded(adPositionModel: AdPositionModel, anyAd: Any, isCache: Boolean) {
                // A loaded ad is only shown while the timer is still pending. Cancelling the timer
                // first stops it from also calling onDone while the ad is on screen.
                if (!timeJob.isCompleted) {
                    timeJob.cancel()
                    // loadAd only ever loads interstitials, so the cast to InterstitialAd holds.
                    // onDone runs through the AdLoadTask once the ad flow finishes.
                    adMobUtils?.showInterstitial(
                        ap,
                        this@BaseActivity,
                        anyAd as InterstitialAd,
                        object : AdLoadTask() {
                            override fun loadAd() {
                                onDone.invoke()
                            }
                        }
                    )
                } else {
                    // Too late to show it, keep the ad for later
                    AdMobUtils.interstitialCache?.addCache(ap, anyAd as InterstitialAd)
                }
            }
        })
    }

    /**
     * This resolves ap to its configured position and delivers an interstitial to loadCallback. If
     * the position has isCache set and interstitialCache holds an ad, that ad is passed with
     * isCache = true; otherwise a fresh load starts. An unknown ap fails at once with a null
     * error. For example, "P1" with isCache true and an empty cache goes on to loadInterstitialAd.
     */
    fun loadAd(ap: String, loadCallback: AdLoadCallback) {
        val adPositionModel = AdMobUtils.adConfig?.getAdPosition(ap)
        if (adPositionModel != null) {
            if (adPositionModel.isCache) {
                val interstitialAd = AdMobUtils.interstitialCache?.fetchAd(ap)
                if (interstitialAd != null) {
                    loadCallback.onAdLoaded(adPositionModel, interstitialAd, true)
                } else {
                    loadInterstitialAd(ap, adPositionModel, loadCallback)
                }
            } else {
                loadInterstitialAd(ap, adPositionModel, loadCallback)
            }
        } else {
            loadCallback.onAdFailedToLoad(null)
        }
    }

    /**
     * This uses the same cache-first rule as loadAd, but for app-open ads and with the position
     * supplied by the caller. The early return keeps a cache hit from also starting a network
     * load.
     */
    fun showCachedOrLoadAppOpenAd(
        ap: String,
        adPositionModel: AdPositionModel,
        loadCallback: AdLoadCallback
    ) {
        if (adPositionModel.isCache) {
            val appOpenAd = AdMobUtils.appOpenCache?.fetchAd(ap)
            if (appOpenAd != null) {
                loadCallback.onAdLoaded(adPositionModel, appOpenAd, true)
                return
            }
        }
        loadAppOpenAd(ap, adPositionModel, loadCallback)
    }

    /**
     * This is the splash variant of showAd. It uses the same timeout race, but the position's pid
     * picks whether an interstitial or an app-open ad is shown.
     */
    fun showSplashAd(ap: String, onDone: () -> Unit) {
        val timeJob = DispatcherProvider.main.launch {
            delay(adMobUtils?.adConfig?.adRequestTimeout ?: 15000L)
            onDone.invoke()
        }

        val adPositionModel = AdMobUtils.instance?.adConfig?.getAdPosition(ap)
        if (adPositionModel != null) {
            // The position's pid chooses the format: "P_Inte" for an interstitial, "Open" for an
            // app-open ad. Any other pid skips the ad and calls onDone straight away.
            when (adPositionModel.pid) {
                "P_Inte" -> {
                    loadAd(ap, object : AdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: AdError?) {
                            // The completed check works as in showAd: only the first of timer or
                            // callback runs onDone.
                            if (!timeJob.isCompleted) {
                                timeJob.cancel()
                                onDone.invoke()
                            }
                        }

                        override fun onAdLoaded(
                            adPositionModel: AdPositionModel,
                            anyAd: Any,
                            isCache: Boolean
                        ) {
                            if (!timeJob.isCompleted) {
                                timeJob.cancel()
                                // Showing runs in a new main-thread coroutine so that the 3000 ms
                                // pause for a cached ad can be a suspending delay. A freshly
                                // loaded ad is shown without the pause.
                                DispatcherProvider.main.launch {
                                    if (isCache) {
                                        delay(3000)
                                    }
                                    adMobUtils?.showInterstitial(
                                        ap,
                                        this@BaseActivity,
                                        anyAd as InterstitialAd,
                                        object : AdLoadTask() {
                                            override fun loadAd() {
                                                onDone.invoke()
                                            }
                                        }
                                    )
                                }
                            } else {
                                // The timer has already fired and onDone has run, so the ad is
                                // kept for a later request at this position.
                                AdMobUtils.interstitialCache?.addCache(ap, anyAd as InterstitialAd)
                            }
                        }
                    })
                }

                "Open" -> {
                    // The position found above is passed on, so the app-open path does not look up
                    // ap a second time.
                    showCachedOrLoadAppOpenAd(ap, adPositionModel, object : AdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: AdError?) {
                            if (!timeJob.isCompleted) {
                                timeJob.cancel()
                                onDone.invoke()
                            }
                        }

                        override fun onAdLoaded(
                            adPositionModel: AdPositionModel,
                            anyAd: Any,
                            isCache: Boolean
                        ) {
                            if (!timeJob.isCompleted) {
                                timeJob.cancel()
                                adMobUtils?.showAppOpen(
                                    ap,
                                    this@BaseActivity,
                                    anyAd as AppOpenAd,
                                    object : AdLoadTask() {
                                        override fun loadAd() {
                                            // onDone runs first, and then ap is handed to
                                            // cacheAppOpen after the app-open flow ends.
                                            onDone.invoke()
                                            adMobUtils?.cacheAppOpen(ap)
                                        }
                                    }
                                )
                            } else {
                                // A late app-open ad goes into appOpenCache under the same key
                                // rather than being shown.
                                AdMobUtils.appOpenCache?.addCache(ap, anyAd as AppOpenAd)
                            }
                        }
                    })
                }

                else -> {
                    onDone.invoke()
                }
            }
        } else {
            onDone.invoke()
        }
    }

    /**
     * Whatever this returns is passed straight to setContentView in onCreate.
     */
    abstract fun createContentView(): View?
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is set before initData runs, so subclasses can use their bindings there.
        setContentView(createContentView())
        initData()
    }
}
