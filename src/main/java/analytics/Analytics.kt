package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * App events for Firebase Analytics: each call logs one event whose parameters are the given
 * key/value pairs, e.g. logEvent("connection_success", "countryCode", "US").
 */
object Analytics {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun init(setup: AnalyticsSetup, context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    @JvmStatic
    fun logEvent(name: String, vararg keyAndValues: String) {
        val params = Bundle()
        for (i in 0 until keyAndValues.size - 1 step 2) {
            params.putString(keyAndValues[i], keyAndValues[i + 1])
        }
        (firebaseAnalytics ?: Firebase.analytics).logEvent(name, params)
    }
}
