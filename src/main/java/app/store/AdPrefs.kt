/*
 * Keeps ad settings, local daily ad show and click counters, the last server list and a few IDs in
 * the preferences returned by getPrefs. init must run first, because it stores the Application
 * that the other accessors read. It also seeds the ad config from the bundled Remote Config
 * defaults when none is saved. Models are stored as Gson JSON strings, so each read parses a new
 * object and each setter replaces the whole entry.
 */
package app.store

import android.app.Application
import android.content.Context
import android.util.Base64
import com.google.ad.model.AdConfigModel
import com.google.ad.model.LocalAdClickModel
import com.google.ad.model.LocalAdShowModel
import crypto.ConfigCipher
import model.HomeState
import vpn.free.best.bypass.restrictions.app.R

object AdPrefs : VpnPrefs() {
    @JvmField val instance = this
    private val const_first_open = "first_open"
    private val const_ad_config = "ad_config"
    private val const_last_servers = "last_servers"
    private val const_ad_id = "google_ad_id"
    private val const_gdpr_can_sendevent = "gdpr_can_sendevent"//  是否有权限向广告发送事件
    private val const_today_ad_show_count = "today_ad_show_count"//  今日广告曝光次数（本地）
    private val const_today_native_ad_click_count = "today_native_ad_click_count"//  今日原生广告点击次数（本地）

    /**
     * Set only by setContext; reading it before init or setContext throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Application
    private val gson = com.google.gson.Gson()

    fun init(context: Application) {
        setContext(context)
        val adConfig = getAdConfig()
        // Seeding runs only when nothing parseable is stored, so a config saved later is not
        // overwritten on restart.
        if (adConfig == null) {
            val xmlString = com.google.firebase.remoteconfig.internal.DefaultsXmlParser.getDefaultsFromXml(context, R.xml.remote_config_defaults)
            // A missing key casts to null, and that null is written back, so getAdConfig still
            // returns null.
            val config = xmlString[const_ad_config] as String?

            setAdConfig(config)
        }
    }

    // 读取上次保存的服务器列表，没有时使用内置的加密默认列表
    fun getServers(): List<HomeState> {
        val prefs = getPrefs(context)
        // The bundled default is Base64-decoded and decrypted on every call, even when a saved
        // list exists, because it is evaluated before getString runs.
        val serverList = ConfigCipher.decrypt(Base64.decode(TimeUtils.readAssetFile("def_servers.json"), Base64.DEFAULT))
        return HomeState.parseList(
            prefs.getString(const_last_servers, String(serverList)) as String
        )
    }

    fun getAdConfig(): AdConfigModel? {
        // Gson returns null for a null string, so an unset key gives null.
        return gson.fromJson(getPrefs(context).getString(const_ad_config, null), AdConfigModel::class.java)
    }

    fun getLocalAdShow(): LocalAdShowModel? {
        // An unset key falls back to the empty string, which Gson turns into null instead of
        // throwing.
        return gson.fromJson(
            getPrefs(context).getString(
                const_today_ad_show_count,
                ""
            ), LocalAdShowModel::class.java
        )
    }

    fun getLocalAdClick(): LocalAdClickModel? {
        return gson.fromJson(
            getPrefs(context).getString(
                const_today_native_ad_click_count,
                ""
            ), LocalAdClickModel::class.java
        )
    }

    fun getUuid(): String? {
        return getPrefs(getContext()).getString("uuid", "")
    }

    fun setUuid(user: String?) {
        getPrefs(getContext()).edit().putString("uuid", user).apply()
    }

    fun getContext(): Application {
        return this.context
    }

    fun canSendGdprEvent(context: Context?): Boolean {
        // Returns true until a value is stored, and a null context throws at the !! assertion.
        return getPrefs(context!!).getBoolean(const_gdpr_can_sendevent, true)
    }

    /**
     * The string must be in the format that HomeState.parseList reads in getServers.
     */
    fun setLastServers(configModel: String) {
        getPrefs(getContext()).edit().putString(const_last_servers, configModel).apply()
    }

    fun setAdConfig(config: String?) {
        getPrefs(getContext()).edit().putString(const_ad_config, config).apply()
    }

    fun setLocalAdShow(localAdShow: LocalAdShowModel) {
        getPrefs(getContext()).edit().putString(const_today_ad_show_count, gson.toJson(localAdShow)).apply()
    }

    fun setLocalAdClick(localAdClick: LocalAdClickModel) {
        getPrefs(getContext()).edit().putString(const_today_native_ad_click_count, gson.toJson(localAdClick)).apply()
    }

    fun setContext(applicationContext: Application) {
        this.context = applicationContext
    }

    fun getAdId(): String? {
        return getPrefs(getContext()).getString(const_ad_id, "")
    }

    fun setAdId(adId: String?) {
        getPrefs(getContext()).edit().putString(const_ad_id, adId).apply()
    }

}
