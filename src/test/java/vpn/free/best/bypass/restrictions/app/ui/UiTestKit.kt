package vpn.free.best.bypass.restrictions.app.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.ad.AdTestKit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository

/** Shared set-up of the screen tests: the device (network, country), the service's broadcasts, waiting. */
object UiTestKit {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * A device on Wi-Fi in the US, VPN consent already given, no VPN running, auto server
     * selection, and no ad positions, so every ad step fails at once and the screens go on.
     */
    fun device() {
        // A fresh process has a fresh broadcast manager: screens of earlier tests stop listening.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").run { isAccessible = true; set(null, null) }
        ShadowVpnService.setPrepareResult(null)
        AdTestKit.install(AdTestKit.config(emptyMap()))
        AdTestKit.vpnState(0)
        wifi(true)
        country("us")
        SettingsRepository.setVpnServerAutoSelect(true)
        SettingsRepository.setCurrentVpnServerId(null)
    }

    fun wifi(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setDefaultNetworkActive(on)
        if (!on) return
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    fun country(iso: String) = shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(iso)

    /** What TrekVpnService sends on each state change. */
    fun broadcast(state: Int, errorCode: Int? = null) {
        LocalBroadcastManager.getInstance(app)
            .sendBroadcast(Intent("TrekVpnService_notify").putExtra("vpnState", state).putExtra("errorCode", errorCode))
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [value] gives non-null (background work posts back to it). */
    fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        idle()
    }

    private class Exit(val status: Int) : SecurityException()

    /** Runs [block] with System.exit turned into an exception; gives the exit status, null if none. */
    @Suppress("DEPRECATION", "removal")
    fun exitStatusOf(block: () -> Unit): Int? {
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw Exit(status)
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkPermission(perm: java.security.Permission, context: Any?) {}
        })
        return try {
            block()
            null
        } catch (e: Exit) {
            e.status
        } finally {
            System.setSecurityManager(previous)
        }
    }
}
