/*
 * Holds the home screen's VPN connection state and chooses which server to connect to. Server data
 * comes from AdPrefs.getServers(), the selected id and other settings from SettingsRepository, and
 * connect events and tokens go through AuthRepository on viewModelScope. The active, connecting,
 * auto-connect, last-server and token-retry flags live only in this instance, and the screen sets
 * and reads them. Server choice awaits speed measurements from VpnServerRepository and stores the
 * winner's id in settings.
 */
package vpn.free.best.bypass.restrictions.app.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import model.HomeState
import app.store.AdPrefs
import vpn.free.best.bypass.restrictions.app.data.AuthRepository
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.data.VpnServerRepository
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import java.util.Date

class HomeViewModel : ViewModel() {

    private var vpnActive = false
    private var connecting = false
    /**
     * This is read from settings once, at construction; setAutoConnect changes only this copy, not
     * the stored setting.
     */
    private var autoConnect = SettingsRepository.isConnectionAuto()
    val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    fun connectStart(ip: String) {
        viewModelScope.launch {
            AuthRepository.connectStart(ip)
        }
    }

    fun connectSuccess(ip: String) {
        viewModelScope.launch {
            AuthRepository.connectSuccess(ip)
        }
    }

    val savedIp: String? get() = SettingsRepository.getAppId()

    private val serverIdFlow = SettingsRepository.observeCurrentVpnServerId()
    /**
     * The list flow emits once per collection, so each new id is matched against that snapshot.
     * Yields null when no server has that id.
     */
    val currentVpnServer: LiveData<HomeState?> = serverIdFlow.combine(flow { emit(getServerList()) }) { serverId, list ->
        list.firstOrNull { it.id == serverId }
    }.asLiveData()

    fun getConnecting() = connecting

    private var lastServerId: String? = SettingsRepository.getCurrentVpnServerId()
    fun getLastServerId() = lastServerId

    private var tokenRetries = 0
    fun setTokenRetries(count: Int) {
        tokenRetries = count
    }

    fun getTokenRetries() = tokenRetries

    /**
     * A null server returns null at once. Otherwise only this server is measured with a 5000
     * limit, and it is returned only when the awaited value is below 5000; a value of 5000 or more
     * gives null.
     */
    suspend fun getServerSpeed(server: HomeState?): HomeState? {
        if (server == null) return null
        val speeds = VpnServerRepository
            .getServersSpeed(servers = listOf(server), 5000).first()
        return if (speeds.second.await() < 5000) speeds.first else null
    }

    suspend fun authenticate(did: Int, transportId: String?, signedPayload: String?) =
        AuthRepository.getToken(did, transportId, signedPayload)

    fun recordConnectTime() {
        SettingsRepository.setConnectedTime(Date().time)
    }

    companion object {}

    /**
     * Only servers with code "US" are candidates, and when autoload is false only those with ping
     * 0 remain. With one candidate it wins without its measurement being awaited, and with none
     * the result is null and nothing is saved. A -1 result counts as Long.MAX_VALUE, so it loses
     * to any real value. The strict comparison keeps the earlier server on a tie. For example,
     * results 120, -1 and 80 leave the third server as the winner.
     */
    suspend fun refreshCurrentVpnServerIdAndGet(autoload: Boolean): HomeState? {
        var servers = getServerList().filter { it.code == "US" }
        if (!autoload) {
            servers = servers.filter { it.ping == 0 }
        }
        val speeds = VpnServerRepository
            .getServersSpeed(servers, 2000)

        //Filtering fastest server
        var winnerElements: Pair<HomeState, Deferred<Long>>? = speeds.firstOrNull()
        if (speeds.size > 1) {
            var winnerPing: Long = winnerElements!!.second.await()
                .let { if (it == -1L) Long.MAX_VALUE else it }

            // The first element is already the starting winner, so drop(1) starts the comparison
            // at the second.
            val iterator: Iterator<Pair<HomeState, Deferred<Long>>> =
                speeds.iterator().asSequence().drop(1).iterator()
            while (iterator.hasNext()) {
                val elem = iterator.next()
                val ping = elem.second.await().let { if (it == -1L) Long.MAX_VALUE else it }
                if (winnerPing > ping) {
                    winnerElements = elem
                    winnerPing = ping
                }
            }
        }
        winnerElements?.first?.let { SettingsRepository.setCurrentVpnServerId(it.id) }

        return winnerElements?.first
    }

    fun setConnecting(value: Boolean) {
        connecting = value
    }

    fun setLastServerId(value: String?) {
        lastServerId = value
    }

    /**
     * Starts with the service's current state and a null second value.
     */
    val vpnState =
        MutableLiveData<Pair<Int, Int?>>(TrekVpnService.getState() to null)

    fun getServerList(): List<HomeState> = AdPrefs.getServers()

    fun setVpnActive(value: Boolean) {
        vpnActive = value
    }

    fun getVpnActive() = vpnActive

    fun getAutoConnect() = autoConnect
    fun setAutoConnect(autoConnect: Boolean) {
        this.autoConnect = autoConnect
    }

    /**
     * asLiveData only collects while the LiveData has an active observer, so with no observer yet
     * the value is null and null is stored.
     */
    fun saveCurrentServer() {
        SettingsRepository.setAppId(currentVpnServer.value?.code)
    }

    val isAutoSelect get() = SettingsRepository.isVpnServerAutoSelect()

    fun clearSelectedServer() {
        SettingsRepository.setAppId(null)
    }

    fun saveCurrentServerId(value: String?) {
        SettingsRepository.setCurrentVpnServerId(value)
    }
}
