/*
 * Runs the launch screen. It builds the view and starts Firebase setup through the view model. It
 * then loads servers on the IO dispatcher, waits eight seconds, and on the main dispatcher either
 * shows a cached "P0" interstitial or opens HomeActivity. Tapping the name label more than three
 * times turns on the forced-overseas network flag. Each onStart decrypts two keys and initializes
 * the SDK with them.
 */
package vpn.free.best.bypass.restrictions.app.ui.launch

import app.ads.AdLoadTask
import android.content.Intent
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import coroutines.DispatcherProvider
import crypto.ConfigCipher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import api.ApiProvider
import sdk.SdkConfig
import sdk.SdkInitializer
import app.store.NetworkHelper
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.databinding.ActivityLaunchBinding
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity

class LaunchActivity : BaseActivity() {

    private val viewModel: LaunchViewModel by viewModels()

    /**
     * Counts taps on tvName and is never reset, so every tap after the third calls
     * setForceOverseas(true) again.
     */
    private var tapCount: Int = 0

    private lateinit var binding: ActivityLaunchBinding

    override fun createContentView(): View {
        binding = ActivityLaunchBinding.inflate(layoutInflater)
        binding.tvName.setOnClickListener {
            tapCount++
            if (tapCount > 3) {
                NetworkHelper.setForceOverseas(true)
            }
        }
        return binding.root
    }

    override fun initData() {
        viewModel.register()
        DispatcherProvider.io.launch {
            ApiProvider.functionsApi().loadServers()
            // The 8000 ms wait begins only after loadServers returns, so a slow server load makes
            // the launch screen last longer.
            delay(8000)
            DispatcherProvider.main.launch {
                // Show the launch interstitial if one is cached, otherwise go straight to home
                if (adMobUtils?.interstitialCache?.fetchAd("P0")
                        ?.also {
                            adMobUtils?.showInterstitial(
                                "P0",
                                this@LaunchActivity,
                                it,
                                object : AdLoadTask() {
                                    // Home opens from this callback when a cached ad is shown, so
                                    // the branch below must not open it a second time.
                                    override fun loadAd() {
                                        openHomeScreen()
                                    }
                                },
                            )
                        } == null
                ) {
                    // Reached when adMobUtils, its cache or the fetched ad is null; a non-null ad
                    // runs the also block and makes the comparison false.
                    openHomeScreen()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is ignored on the launch screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the default back handling from closing
            // the screen.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        Base64.encodeToString(
            ConfigCipher.encrypt("YOUR_APP_KEY".toByteArray()),
            Base64.DEFAULT
        )

        val analyticsKey = String(
            ConfigCipher.decrypt(
                Base64.decode("OKgg/ZOqwZhJkMxEO7vy0y5ZsS84JAbROOQdPjTex/U=\n", Base64.DEFAULT)
            )
        )
        val securityKey = String(
            ConfigCipher.decrypt(
                Base64.decode(
                    "F3an78llzjx8xjITQ1uohyEAt3Z3GSCX6LYeIy8ZmnRBpQsPIj1LGmbME9G2Hk5J\n",
                    Base64.DEFAULT
                )
            )
        )
        // Runs on every onStart, so each return to this screen initializes the SDK again.
        SdkInitializer.initialize(applicationContext, SdkConfig(analyticsKey, securityKey))
    }

    private fun openHomeScreen() {
        startActivity(Intent(this@LaunchActivity, HomeActivity::class.java))
        // Finishing removes the launch screen, so pressing back from home does not return to it.
        finish()
    }
}
