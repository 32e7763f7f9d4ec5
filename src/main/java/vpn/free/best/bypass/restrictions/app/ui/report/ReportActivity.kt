/*
 * Shows a connection report built from the launching intent's "isStarted" and "ip" extras, then
 * polls every second on a coroutine to place a cached native ad and refresh the elapsed time. The
 * loop reads binding, which createContentView assigns, and reading the lateinit binding before
 * that throws. Every exit path goes through the overridden finish, which shows ad "P4" behind a
 * loading overlay before closing. onDestroy cancels the polling job.
 */
package vpn.free.best.bypass.restrictions.app.ui.report

import android.view.Menu
import android.view.View
import androidx.activity.viewModels
import coroutines.DispatcherProvider
import app.navigation.LocationNavigator.openLocation
import app.store.TimeUtils
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.nativead.NativeAd
import ads.admob.AdNativeClickUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.databinding.FragmentReportBinding

class ReportActivity : BaseActivity() {
    lateinit var binding: FragmentReportBinding
    private var initJob: Job? = null
    private val viewModel: ReportViewModel by viewModels()
    /**
     * Comes only from the intent extra, defaulting to false, and decides both the status icon and
     * whether the polling loop ever ends.
     */
    var isStarted = false
        private set

    override fun createContentView(): View {
        isStarted = intent.getBooleanExtra("isStarted", false)
        val ipAddress = intent.getStringExtra("ip")
        binding = FragmentReportBinding.inflate(layoutInflater)
        binding.appBar.toolbar.menu.run {
            setSupportActionBar(binding.appBar.toolbar)
        }
        binding.appBar.toolbar.setNavigationOnClickListener { finish() }
        binding.appBar.toolbar.setOnMenuItemClickListener { item ->
            adMobUtils?.cacheNative("P6")
            adMobUtils?.cacheInterstitial("P3")
            // Calling finish here goes through the override, so the "P4" ad still shows after the
            // location screen opens.
            openLocation(this)
            finish()
            return@setOnMenuItemClickListener true
        }
        binding.ivFlag.setImageResource(R.drawable.ic_flag_usa)
        binding.tvCountry.text = "United States"
        binding.tvIp.text = ipAddress
        binding.ivStatus.setImageResource(if (isStarted) R.drawable.ic_successfull else R.drawable.ic_stoped)
        // Sets the first value right away. The loop refreshes it only while started, so a stopped
        // report keeps this text.
        binding.tvTime.text = TimeUtils.formatElapsed(viewModel.startTime, System.currentTimeMillis())
        return binding.root
    }

    override fun initData() {
        initJob = DispatcherProvider.io.launch {
            var isRequest = true
            // Poll every second until a native ad is shown (or forever while the connection is started)
            while (isRequest) {
                // View work runs on the main thread. The loop waits for it, and cancelling the loop
                // cancels it too.
                withContext(Dispatchers.Main) {
                    AdMobUtils.nativeCache?.fetchAd("P5")?.let { ad ->
                        AdMobUtils.adConfig?.getAdPosition("P5")?.let {
                            // This flag is written on the main thread and read by the loop once
                            // the block has returned. The loop stops only once an ad has shown
                            // while disconnected. When connected, it keeps running so the timer
                            // keeps ticking.
                            if (!isStarted) isRequest = false
                            showNativeAd(it, ad)
                        }
                    }

                    if (isStarted) {
                        binding.tvTime.text =
                            TimeUtils.formatElapsed(viewModel.startTime, System.currentTimeMillis())
                    }
                }
                // The wait follows the main-thread block, so each tick takes one second plus the
                // UI work. Cancelling initJob ends the delay at once.
                delay(1000)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_report, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun finish() {
        // The overlay stays up until the ad callback runs.
        binding.layoutLoading.root.visibility = View.VISIBLE
        showAd("P4") {
            binding.layoutLoading.root.visibility = View.GONE
            // The activity closes only when showAd invokes this callback.
            super.finish()
        }
    }

    override fun onDestroy() {
        binding.nativeAdView.destroy()
        // Cancelling the job stops further UI updates after the ad view has been destroyed.
        initJob?.cancel()
        super.onDestroy()
    }

    private fun showNativeAd(adPosition: AdPositionModel, adNative: NativeAd) {
        binding.nativeAdView.apply {
            // The ad position decides whether the native ad accepts clicks and whether its media
            // is shown.
            setEnabledClick(AdNativeClickUtils.isNativeClickAllowed(adPosition))
            setMediaVisible(adPosition.showMedia)
            visibility = View.VISIBLE
            setNativeAd(adNative)
        }
    }
}
