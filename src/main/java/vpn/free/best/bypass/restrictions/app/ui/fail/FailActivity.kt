package vpn.free.best.bypass.restrictions.app.ui.fail

import android.view.View
import ads.admob.AdNativeClickUtils
import action.ActionUtils
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.nativead.NativeAd
import coroutines.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.databinding.FragmentFailBinding

class FailActivity : BaseActivity(){

    lateinit var binding: FragmentFailBinding
    var loadJob: Job? = null
        private set

    override fun createContentView(): View {
        binding = FragmentFailBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun initData() {
        binding.tvBack.setOnClickListener {
            onFinishClick(it)
        }

        binding.tvChange.setOnClickListener {
            onActionClick(it)
        }

        // ⭐ 底部原生广告
        loadBottomNativeAd()

    }

    override fun onDestroy() {
        binding.adView.destroy()
        // Stops the one-second polling once the screen is gone.
        loadJob?.cancel()
        super.onDestroy()
    }


    /* ----------------- 底部原生广告：每秒检查一次缓存，取到后停止轮询 ----------------- */

    private fun loadBottomNativeAd() {
        // The same key selects both the cached ad and its position config.
        val posKey = "P7"
        loadJob = DispatcherProvider.io.launch {
            while (true) {

                // Each tick hands the cache check to the main thread as a child of this loop, and
                // the background loop only waits. Any missing piece returns quietly and the next
                // tick retries.
                launch(Dispatchers.Main) {
                    val adMob = this@FailActivity.adMobUtils ?: return@launch
                    val cacheManager = adMob.nativeCache ?: return@launch
                    val ad = cacheManager.fetchAd(posKey) ?: return@launch
                    val position = AdMobUtils.adConfig?.getAdPosition(posKey) ?: return@launch
                    // Cancelling the polling loop stops later ticks, even ones already queued; the
                    // bind below still runs, since nothing here suspends.
                    loadJob?.cancel()
                    bindNativeAd(position, ad)
                }
                delay(1000)
            }
        }
    }


    private fun bindNativeAd(position: AdPositionModel, nativeAd: NativeAd) {
        binding.adView.setEnabledClick(AdNativeClickUtils.isNativeClickAllowed(position))
        binding.adView.visibility = View.VISIBLE
        binding.adView.setNativeAd(nativeAd)
    }



    private fun onFinishClick(view: View) {
        finish()
    }

    private fun onActionClick(view: View) {
        ActionUtils.performChange(this)
        finish()
    }




}
