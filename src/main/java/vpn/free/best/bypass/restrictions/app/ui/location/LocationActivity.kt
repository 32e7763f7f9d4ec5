/*
 * Shows the device's IP lookup result (city, IP and coordinates) and pins those coordinates on a
 * map. Data flows from the view model's LiveData into bindIpInfo, then asynchronously into the map
 * once it is ready. Alongside, a background loop checks once a second for a cached "P6" native ad
 * and binds the first one found. Closing the screen first runs the "P3" ad and only then finishes.
 * The embedded MapView receives each activity lifecycle callback, after the matching super call.
 */
package vpn.free.best.bypass.restrictions.app.ui.location

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.admob.AdNativeClickUtils
import model.IpInfo
import coroutines.DispatcherProvider
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.databinding.ActivityLocationBinding

class LocationActivity : BaseActivity() {

    private val viewModel: LocationViewModel by viewModels<LocationViewModel>()

    lateinit var binding: ActivityLocationBinding
    /**
     * binding is lateinit and assigned only here, so onCreate, finish and the other overrides
     * throw if they run before this method has.
     */
    override fun createContentView(): View? {
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { finish() }

        viewModel.ipInfoLiveData.observe(this) {
            bindIpInfo(binding, it)
        }
        return binding.getRoot()
    }

    private fun bindIpInfo(binding: ActivityLocationBinding, ipInfo: IpInfo?) {
        // A null emission changes nothing, so the info layout keeps whatever visibility it already
        // had.
        ipInfo?.let {
            binding.infoLayout.visibility = View.VISIBLE
            binding.tvCity.text = it.city
            binding.tvIp.text = it.ip
            binding.tvLatitude.text = it.latitude
            binding.tvLongitude.text = it.longitude
            // The callback runs once the map is ready and captures this emission's IpInfo.
            binding.mapView.getMapAsync { googleMap ->
                moveMapToLocation(it, googleMap)
            }
        }
    }

    private fun moveMapToLocation(
        ipInfo: IpInfo,
        googleMap: GoogleMap
    ) {
        val latLng = LatLng(ipInfo.latitude.toDouble(), ipInfo.longitude.toDouble())
        // Centers the map on the point at zoom level 10 in one step, with no animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f))
        val options = MarkerOptions().position(latLng)
        googleMap.addMarker(options)
        googleMap.uiSettings.isZoomGesturesEnabled = true
        googleMap.uiSettings.setMapToolbarEnabled(false)
    }

    override fun initData() {
        loadBottomNativeAd()
    }

    /**
     * Readable from outside but set only by loadBottomNativeAd. A later call replaces the
     * reference without cancelling the earlier job.
     */
    var bottomAdJob: Job? = null
        private set
    private fun loadBottomNativeAd() {
        // Check every second for a cached "P6" native ad until one is shown
        bottomAdJob = DispatcherProvider.io.launch {
            // The loop has no exit of its own. It ends only when bottomAdJob is cancelled, either
            // after an ad is found or in onDestroy.
            while (true) {
                // The loop runs on the background dispatcher, but the views are touched only on
                // main, so each one-second check hops there as a child of this loop.
                launch(Dispatchers.Main) {
                    adMobUtils?.let { amu ->
                        amu.nativeCache?.let { base ->
                            base.fetchAd("P6")?.let { ad ->
                                AdMobUtils.adConfig?.getAdPosition("P6")?.let {
                                    // Cancelling stops further polling, and ticks already queued,
                                    // so no later tick binds a second ad; the ad from this tick is
                                    // still shown below.
                                    bottomAdJob?.cancel()
                                    showNativeAd(it, ad)
                                }
                            }
                        }
                    }
                }
                // delay is a cancellation point, so a cancel issued from the main-thread tick
                // stops the loop here.
                delay(1000)
            }
        }
    }

    private fun showNativeAd(
        adPositionModel: AdPositionModel,
        ad: NativeAd,
    ) {
        // Whether taps on the ad respond depends on the position's configuration. showMedia
        // likewise decides whether the media area is visible.
        binding.nativeAdView.setEnabledClick(AdNativeClickUtils.isNativeClickAllowed(adPositionModel))
        binding.nativeAdView.setMediaVisible(adPositionModel.showMedia)
        binding.nativeAdView.visibility = View.VISIBLE
        binding.nativeAdView.setNativeAd(ad)
    }

    override fun finish() {
        // The loading overlay stays up until the ad callback runs. super.finish is called only
        // inside that callback, so the toolbar's back action closes the screen through this path
        // too.
        binding.loadingLayout.root.visibility = View.VISIBLE
        showAd("P3") {
            binding.loadingLayout.root.visibility = View.GONE
            super.finish()
        }
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        binding.nativeAdView.destroy()
        // Stops the polling loop so that no later tick touches views after destruction.
        bottomAdJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.mapView.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

}
