/*
 * Answers two network questions. One is whether the active network uses Wi-Fi, cellular or VPN
 * transport. The other is whether the carrier's network country matches countryCode, and
 * forceOverseas can force that match to false.
 */
package app.store

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

object NetworkHelper {
    /**
     * 判断网络是否可用
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork?: return false
        val nc = cm.getNetworkCapabilities(network)?: return false
        return when {
            // Any other transport, such as Ethernet, counts as not connected.
            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
            else -> false
        }
    }

    private var forceOverseas = false

    fun setForceOverseas(overseas: Boolean) {
        this.forceOverseas = overseas
    }

    var countryCode = "cn"

    /**
     * 判断网络所在国家是否与 countryCode 一致，并返回网络国家代码
     */
    fun getNetworkCountry(context: Context): Pair<Boolean, String> {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryIso = telephonyManager.networkCountryIso
        // Example: countryCode "cn" and countryIso "cn" give (true, "cn"), and with forceOverseas
        // set they give (false, "cn").
        val isIran = if (forceOverseas)
            false
        else countryCode == countryIso
        return Pair(isIran, countryIso)
    }

}
