/*
 * Holds app settings: the session id lives in a static field on MainApplication, while the chosen
 * server, auto-select and connection time persist in the default SharedPreferences.
 * observeCurrentVpnServerId turns changes to the stored server id into a Flow for collectors.
 */
package vpn.free.best.bypass.restrictions.app.data

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import vpn.free.best.bypass.restrictions.app.MainApplication

object SettingsRepository {

    private val application: MainApplication = MainApplication.instance
    /**
     * Read once at first use, so MainApplication.instance must already be set by then.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    fun setAppId(newAuthId: String?) {
        // Kept in memory only, never written to preferences.
        MainApplication.sessionId = newAuthId
    }

    fun getAppId(): String? {
        return MainApplication.sessionId;
    }

    fun setCurrentVpnServerId(newServerId: String?) {
        val editor = preferences.edit()
        editor.putString("vpn_server_current_server_id", newServerId)
        editor.commit()
        editor.apply()
    }

    /**
     * Returns commit's result, true only if the write reached storage.
     */
    fun setConnectedTime(connectedTime: Long): Boolean {
        return preferences
            .edit()
            .putLong("connected_time", connectedTime)
            .commit()
    }

    fun observeCurrentVpnServerId(): Flow<String?> = callbackFlow<String?> {

        // Emits the current value first, so a new collector does not wait for a change.
        trySend(getCurrentVpnServerId())

        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if ("vpn_server_current_server_id" == key) {
                trySend(getCurrentVpnServerId())
            }
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // Unregistering when the flow closes stops callbacks once the collector cancels.
        awaitClose {
            preferences
                .unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    fun getCurrentVpnServerId(): String? {
        return preferences
            .getString(
                "vpn_server_current_server_id",
                null
            )
    }

    fun isVpnServerAutoSelect(): Boolean {
        // Returns true when the flag was never stored.
        return preferences.getBoolean("vpn_server_auto_select", true)
    }

    fun setVpnServerAutoSelect(isAutoSelectEnabled: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("vpn_server_auto_select", isAutoSelectEnabled)
        editor.commit()
        editor.apply()
    }

    fun getConnectedTime(): Long {
        // Returns 0 when nothing has been stored.
        return preferences.getLong("connected_time", 0)
    }

    fun isConnectionAuto(): Boolean {
        // Returns false when unset; nothing in this object writes this key.
        return preferences.getBoolean("connection_auto", false)
    }

}
