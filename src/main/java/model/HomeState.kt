package model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.R

/**
 * One VPN server of the server list. Every field has a default so Gson can use the no-arg
 * constructor; the computed values below have no backing field and are not serialised.
 */
data class HomeState(
    val id: String = "",
    val ip: String = "",
    val host: String = "",
    val name: String = "",
    val code: String = "",
    val port: Int = 0,
    val tier: Int = 0,
    val ping: Int = 0,
    val authId: Int = 0
) {
    val displayName: String get() = name

    val title: String get() = name

    /**
     * drawable/ic_flag_<code in lower case>, or the global flag when there is none.
     */
    val flagResId: Int
        get() {
            val app = MainApplication.instance
            val id = app.resources.getIdentifier("ic_flag_" + code.lowercase(), "drawable", app.packageName)
            return if (id != 0) id else R.drawable.ic_flag_global
        }

    companion object {
        /**
         * Throws on malformed JSON, so callers can fall back to another list.
         */
        fun parseList(json: String): List<HomeState> =
            Gson().fromJson(json, object : TypeToken<List<HomeState>>() {}.type)
                ?: throw IllegalArgumentException("empty server list")
    }
}
