/*
 * Shows one cached native ad full screen and then closes itself. initData takes an ad from
 * AdMobUtils' native cache for the "ap" extra and displays it, or finishes at once if none is
 * available. Every exit returns RESULT_OK to the caller.
 */
package vpn.free.best.bypass.restrictions.app.ui

import android.app.Activity
import android.view.View
import app.store.FadeAnimations
import com.google.ad.AdMobUtils
import com.google.android.gms.ads.nativead.NativeAd
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.databinding.ActivityNativeBinding

class NativeActivity : BaseActivity() {

    private lateinit var binding: ActivityNativeBinding

    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun createContentView(): View {
        binding = ActivityNativeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        // A missing extra falls back to "CN".
        val path = intent.getStringExtra("ap") ?: "CN"

        // If adMobUtils is null or the cache has no ad for this key, the chain yields null and the
        // activity finishes.
        adMobUtils?.nativeCache?.fetchAd(path)?.also {
            showNativeAd(it)
        } ?: run {
            finish()
        }
    }

    override fun onDestroy() {
        binding.adView.destroy()
        binding.adView.removeAllViews()
        super.onDestroy()
    }

    private fun showNativeAd(ad: NativeAd) {
        binding.adView.setEnabledClick(true)
        binding.adView.setAnimation(FadeAnimations.createFadeIn(300))
        binding.adView.visibility = View.VISIBLE
        binding.adView.setNativeAd(ad)
        binding.adView.setOnClickCloseListener {
            finish()
        }
        // Runs only after the ad is shown, calling cacheNative with fixed keys.
        AdMobUtils.instance?.cacheNative("P1", "P_Native")
    }
}
