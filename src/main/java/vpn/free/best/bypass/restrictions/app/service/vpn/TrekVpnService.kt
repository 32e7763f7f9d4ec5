/*
 * Runs a VPN service that treats each start command as a toggle, and builds a Trojan-protocol
 * tunnel from server parameters kept in the default shared preferences. connect() checks the
 * country, the network and the stored parameters, then creates the connection; on success it
 * starts a chain of token checks on the main-thread handler. refreshToken() asks the API for a new
 * token off the main thread, then either pushes the token into the live connection or tears the
 * tunnel down. Every state change goes through updateState, which stores the shared state,
 * broadcasts it locally, pushes it to bound messenger clients and updates the foreground
 * notification.
 */
package vpn.free.best.bypass.restrictions.app.service.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import api.ApiProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import coroutines.DispatcherProvider
import kotlinx.coroutines.launch
import app.store.NetworkHelper
import protocols.VpnConnection
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.service.vpn.protocols.trojan.TrojanVpnConnection
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class TrekVpnService : VpnService() {

    companion object {
        /**
         * Held in the companion, so it is shared by the whole process and outlives any one service
         * instance; onStartCommand reads it to decide whether a start means connect or disconnect.
         */
        private var vpnState: Int = 0  // 0 - initial, 1 - connecting, 2 - connected, 3 - disconnecting, 4 - disconnected, 5 - error

        fun getState() : Int {
            return  vpnState
        }
    }

    /**
     * Each updateState call overwrites this, so any change made without a code clears it back to
     * null.
     */
    private var errorCode: Int? = null  // 0 - no network, 1 - params not set or expired, 2 - server error, 3 - forbidden country, 4 - no purchase

    private lateinit var sharedPreferences : SharedPreferences
    /**
     * Ids start at 1, and each connect() takes the next one.
     */
    private val connectionIds = AtomicInteger(1)
    /**
     * Read from the IO coroutine in refreshToken, hence the atomic holder.
     */
    private val connection = AtomicReference<VpnConnection>()
    private lateinit var configureIntent: PendingIntent

    private val analytics: FirebaseAnalytics
    init {
        analytics = Firebase.analytics
    }

    private var params : VpnServiceParams? = null
    /**
     * tokenExpiredTime is in seconds, since scheduleTokenCheck multiplies it by 1000 before
     * comparing it with currentTimeMillis; token and tokenExpiredTime are vars so refreshToken can
     * update them in place.
     */
    data class VpnServiceParams(
        val autoSelect : Boolean,
        val id : String,
        val address : String,
        val ip : String,
        val port : Int,
        var token : String,
        var tokenExpiredTime : Int,
        val serverTyp : Int,
        val sku : String?,
        val purchaseToken : String?
    ) {
        companion object {
            fun load(sharedPreferences : SharedPreferences) : VpnServiceParams? {
                // Only the id key decides whether a record exists; any other missing key falls
                // back to its default, such as port 0.
                if (!sharedPreferences.contains("vpn_service_id")) return null
                return VpnServiceParams(
                    sharedPreferences.getBoolean("vpn_service_autoSelect", false),
                    sharedPreferences.getString("vpn_service_id", "")!!,
                    sharedPreferences.getString("vpn_service_address", "")!!,
                    sharedPreferences.getString("vpn_service_ip", "")!!,
                    sharedPreferences.getInt("vpn_service_port", 0),
                    sharedPreferences.getString("vpn_service_token", "")!!,
                    sharedPreferences.getInt("vpn_service_tokenExpired", 0),
                    sharedPreferences.getInt("vpn_service_serverTyp", 0),
                    sharedPreferences.getString("vpn_service_sku", ""),
                    sharedPreferences.getString("vpn_service_purchaseToken", "")
                )
            }

            fun save(context: Context, autoSelect : Boolean, id: String, address: String, ip: String, port: Int, token: String, tokenExpiredTime: Int) {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                sharedPreferences.edit().apply {
                    putBoolean("vpn_service_autoSelect", autoSelect)
                    putString("vpn_service_id", id)
                    putString("vpn_service_address", address)
                    putString("vpn_service_ip", ip)
                    putInt("vpn_service_port", port)
                    putString("vpn_service_token", token)
                    putInt("vpn_service_tokenExpired", tokenExpiredTime)
                    commit()
                    apply()
                }
            }
        }
    }

    /**
     * Token-check runnables run on the main thread, and disconnect removes them from this same
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each scheduling pass replaces this reference, so disconnect always cancels the most recent
     * pending task.
     */
    private var tokenCheckTask : Runnable? = null

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(applicationContext)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // Used both as the notification's content intent and as part of the connection config.
        configureIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, HomeActivity::class.java),
            PendingIntent.FLAG_MUTABLE
        )
    }

    // The tile binds with a plain intent and registers with what=1 and a replyTo; each client
    // gets what=101 with the state at once and after every change.
    private val stateClients = CopyOnWriteArraySet<Messenger>()
    /**
     * Only what=1 with a replyTo registers a client; other messages are ignored but still reported
     * as handled. A client is removed only when a send to it throws RemoteException.
     */
    private val stateMessenger = Messenger(Handler(Looper.getMainLooper()) { m ->
        if (m.what == 1) m.replyTo?.let { stateClients.add(it); sendState(it) }
        true
    })

    /**
     * The system binds with the VpnService action and gets the platform binder; any other bind
     * gets the state messenger.
     */
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == SERVICE_INTERFACE) super.onBind(intent) else stateMessenger.binder

    private fun sendState(to: Messenger) {
        val message = Message.obtain(null, 101)
        message.data.putInt("vpnState", vpnState)
        // The errorCode key is present only when an error code is set.
        errorCode?.let { message.data.putInt("errorCode", it) }
        try {
            to.send(message)
        } catch (e: RemoteException) {
            stateClients.remove(to)
        }
    }

    override fun onDestroy() {
        disconnect()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command toggles the service. A start while connecting or connected tears
        // down, and so does a stop request in any state; any other start connects.
        if (vpnState == 1 || vpnState == 2 || intent?.action == "vpn.free.best.bypass.restrictions.privatevpn.STOP") {
            disconnect()
            return START_NOT_STICKY
        } else {
            connect()
            return START_STICKY
        }
    }

    private fun connect() {
        // A true first value from getNetworkCountry counts as a forbidden country: error state 5
        // with code 3, checked before the network or the parameters.
        if (NetworkHelper.getNetworkCountry(this).first) {
            analytics.logEvent("connect_error") {
                putServerInfo(this)
                param("error", "forbidden")
            }
            updateState(5, 3)
            return
        }
        if (!NetworkHelper.isNetworkConnected(this)) {
            analytics.logEvent("connect_error") {
                putServerInfo(this)
                param("error", "no_network")
            }
            updateState(5, 0)
            return
        }
        // Stored in the field so that putServerInfo, scheduleTokenCheck and refreshToken see the
        // same record.
        params = VpnServiceParams.load(sharedPreferences)
        if (isParamsInvalid(params)) {
            analytics.logEvent("connect_error") {
                putServerInfo(this)
                param("error", if (params == null) "params_not_set" else "params_expired")
            }
            updateState(5, 1)
            if (params != null) {
                params = null
            }
            return
        }
        // Connecting is set before the tunnel is built, so a second start command during the
        // connect tears it down.
        updateState(1)
        val connection = TrojanVpnConnection(
            VpnConnection.Config(
                connectionIds.getAndIncrement(),
                this,
                configureIntent,
                params!!.address,
                params!!.ip,
                params!!.port,
                params!!.token)
        )
        connection.setOnSuccessListener {
                analytics.logEvent("connect_ok") {
                    putServerInfo(this)
                }
                // State 2 must be set first, because scheduleTokenCheck returns at once unless the
                // state is 2.
                updateState(2)
                scheduleTokenCheck()
            }
        .setOnErrorListener { error ->
            analytics.logEvent("connect_error") {
                putServerInfo(this)
                param("error", "server_error")
                param("code", error.toString())
            }
            // Error -3 maps to code 4; every other error maps to code 2.
            updateState(5, if (error == -3) 4 else 2)  // -3 - no purchase
        }
        connection.connect()
        this.connection.set(connection)
    }

    private fun disconnect() {
        tokenCheckTask?.let { handler.removeCallbacks(it) }
        // Only a connecting or connected tunnel goes through states 3 and then 4. From any other
        // state nothing is announced, so an error state 5 stays visible to clients.
        val notDisconnected = vpnState == 1 || vpnState == 2
        if (notDisconnected)
            updateState(3)
        this.connection.get()?.disconnect()
        this.connection.set(null)
        analytics.logEvent("disconnect_ok") {
            putServerInfo(this)
        }
        if (notDisconnected)
            updateState(4)
        stopSelf()
    }

    /**
     * Only a missing record counts as invalid. An expired token is refreshed after connecting,
     * because scheduleTokenCheck calls refreshToken when the delay is not positive.
     */
    private fun isParamsInvalid(params : VpnServiceParams?) : Boolean {
        return params == null
    }

    private fun putServerInfo(data : ParametersBuilder) {
        // Empty strings are sent when no parameters are loaded yet, for example on a
        // forbidden-country error.
        data.param("server", params?.id ?: "")
        data.param("auto_select", params?.autoSelect?.toString() ?: "")
    }

    private fun scheduleTokenCheck() {
        // Once the state leaves 2, the chain of checks ends.
        if (vpnState != 2) return
        if (params != null) {
            // The delay targets 3 minutes before expiry. With expiry 20 minutes away, the delay is
            // 17 minutes, which is over 5, so it checks again in 5 minutes. With expiry 7 minutes
            // away, the delay is 4 minutes, so it refreshes in 4 minutes. Within 3 minutes of
            // expiry, it refreshes now.
            val delay = params!!.tokenExpiredTime.toLong() * 1000 - System.currentTimeMillis() - 1000 * 60 * 3
            if (delay > 0) {
                if (delay > 1000 * 60 * 5) {
                    tokenCheckTask = Runnable { scheduleTokenCheck() }
                    handler.postDelayed(tokenCheckTask!!, 1000 * 60 * 5)
                } else {
                    tokenCheckTask = Runnable { refreshToken() }
                    handler.postDelayed(tokenCheckTask!!, delay)
                }
            } else {
                refreshToken()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun showForegroundNotification(str: Int) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists leaves it unchanged, so calling this on every
        // update is harmless.
        val channel = NotificationChannel("TrekVpnService", "TrekVpnService", NotificationManager.IMPORTANCE_DEFAULT)
        manager.createNotificationChannel(channel)
        val builder = Notification.Builder(this, "TrekVpnService")
                .setSmallIcon(R.drawable.ic_tile)
                .setContentText(getString(str))
        val notification = builder
            .setContentIntent(configureIntent)
            .build()
        // Always uses id 1, so each call replaces the previous notification.
        startForeground(1, notification)
    }

    fun updateState(value: Int, errorCode : Int? = null) {
        vpnState = value
        this.errorCode = errorCode
        val intent = Intent("TrekVpnService_notify")
        intent.putExtra("vpnState", value)
        intent.putExtra("errorCode", errorCode)
        LocalBroadcastManager.getInstance(this.applicationContext).sendBroadcast(intent)
        stateClients.forEach { sendState(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only states 1 and 2 show a notification. States 4 and 5 remove it first. State 3 and
            // state 0 return early through the elvis operator, so state 3 keeps the previous
            // notification.
            showForegroundNotification(when (value) {
                1 -> R.string.connecting
                2 -> R.string.connected
                5, 4 -> {
                    stopForeground(true)
                    null
                }
                else -> null
            } ?: return)
        }
    }

    private fun refreshToken() {
        if (params == null) return
        // A local snapshot keeps the coroutine working on this record even if the field is later
        // replaced.
        val params : VpnServiceParams = params!!
        DispatcherProvider.io.launch {
            // Runs on the IO dispatcher; a null status is treated as an expired purchase.
            val status = ApiProvider.functionsApi().queryStatus(params.serverTyp, params.sku, params.purchaseToken)
            if (status != null) {
                // The live tunnel gets the new token before it is persisted.
                this@TrekVpnService.connection.get()?.updateToken(status.token)
                params.token = status.token
                params.tokenExpiredTime = status.expiredTime
                sharedPreferences.edit().apply {
                    putString("vpn_service_token", status.token)
                    putInt("vpn_service_tokenExpired", status.expiredTime)
                    commit()
                    apply()
                }
                // Runs from the IO coroutine; it posts the next check to the main-thread handler.
                scheduleTokenCheck()
            } else {
                analytics.logEvent("purchase_expired_disconnect") {
                    param("server", params.id)
                }
                // The error is set before disconnect. Because the state is then 5, disconnect does
                // not announce 3 or 4, so clients keep seeing code 4.
                updateState(5, 4)
                disconnect()
            }
        }
    }
}
