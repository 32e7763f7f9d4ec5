package d2

import android.os.Bundle

/**
 * Collects string parameters of one analytics event into a Bundle.
 */
class AnalyticsParamsBuilder {
    private val bundle = Bundle()

    fun put(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun build(): Bundle = bundle
}
