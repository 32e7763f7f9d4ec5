/*
 * Exposes the server list from VpnServerRepository as LiveData, plus the current server id and
 * auto-select flag read from SettingsRepository. Changes are written back through updateAutoSelect
 * and saveCurrentServer.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import model.HomeState
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.data.VpnServerRepository

class VpnServersViewModel : ViewModel() {

    val servers = VpnServerRepository.getServers().asLiveData()
    /**
     * Both settings are read once at construction, so later writes do not change them in this
     * instance.
     */
    val currentServerId: String? = SettingsRepository.getCurrentVpnServerId()
    val autoSelect: Boolean = SettingsRepository.isVpnServerAutoSelect()
    val updateAutoSelect: (auto: Boolean) -> Unit = {
        SettingsRepository.setVpnServerAutoSelect(it)
    }
    private val serverCache = hashMapOf<String, Long>()
    internal val analytics: FirebaseAnalytics = Firebase.analytics

    /**
     * The first call for a server id pings it and caches the result. Later calls return the cached
     * value for as long as this view model lives.
     */
    fun getServerMetric(server: HomeState): Long {
        return serverCache[server.id] ?: VpnServerRepository.ping(server)
            .also { serverCache[server.id] = it }
    }

    fun saveCurrentServer(serverId: String?) {
        SettingsRepository.setCurrentVpnServerId(serverId)
    }
}
