/*
 * Splash screen that inflates its layout and, when the ad singleton exists, runs the splash ad
 * flow for position "P1", finishing once that flow calls back. Without the singleton, it stores
 * the ad config JSON through AdPrefs and finishes at once.
 */
package vpn.free.best.bypass.restrictions.app

import android.view.KeyEvent
import android.view.View
import app.store.AdConfigManager
import app.store.AdPrefs
import vpn.free.best.bypass.restrictions.app.databinding.ActivityLaunchBinding

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivityLaunchBinding
    override fun createContentView(): View {
        binding = ActivityLaunchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        if (adMobUtils != null) {
            showSplashAd("P1") {
                finish()
            }
        } else {
            // The JSON held by AdConfigManager is saved before the screen closes.
            AdPrefs.setAdConfig(AdConfigManager.instance.adConfigJson)
            finish()
        }
    }

    override fun onDestroy() {
        // The layout's adView is destroyed and emptied before the activity's own teardown runs.
        binding.adView.destroy()
        binding.adView.removeAllViews()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is ignored while the splash screen is shown
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
