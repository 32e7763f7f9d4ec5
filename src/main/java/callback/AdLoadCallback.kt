package callback

import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdError

/**
 * Carries the result of one ad request: the ad with its position (isCache when it came from a
 * cache) or the failure (null error when no load was started).
 */
abstract class AdLoadCallback {
    abstract fun onAdLoaded(adPositionModel: AdPositionModel, anyAd: Any, isCache: Boolean = false)

    abstract fun onAdFailedToLoad(loadAdError: AdError?)
}
