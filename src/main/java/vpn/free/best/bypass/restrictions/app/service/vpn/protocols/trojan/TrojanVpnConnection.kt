/*
 * Sets up a Trojan-based VPN tunnel on Android. connect() writes a Trojan config file, builds and
 * establishes a VpnService interface, starts the native Trojan client through JNIHelper on a free
 * local port, then polls its status once a second. When the status reaches 0, startTun2socks hands
 * the tunnel descriptor to tun2socks, which forwards packets to that local SOCKS5 port. Negative
 * statuses go to errorListener and end in disconnect(). The state field is shared by the poller,
 * startTun2socks and disconnect(), and the last two are synchronized so that neither acts on a
 * stale state.
 */
package vpn.free.best.bypass.restrictions.app.service.vpn.protocols.trojan

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import protocols.VpnConnection
import coroutines.DispatcherProvider
import freeport.Freeport
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tun2socks.Tun2socks
import tun2socks.Tun2socksStartOptions
import utils.PathUtils
import utils.TrojanConfigStore

class TrojanVpnConnection(mConnectionConfig: VpnConnection.Config) : VpnConnection(mConnectionConfig) {

    private val caCertPath = PathUtils.join(mConnectionConfig.service.cacheDir.absolutePath, "cacert.pem")
    private val configPath = PathUtils.join(mConnectionConfig.service.filesDir.absolutePath, "config.json")
    /**
     * Holds the established interface so disconnect() can close it even when it is called from
     * another thread.
     */
    private val tunDescriptor = AtomicReference<ParcelFileDescriptor>()
    /**
     * 0 before tun2socks starts, 1 once it has started, 2 after disconnect(); disconnect() stops
     * tun2socks only when this was 1.
     */
    private var state: Int = 0
    private var job: Job? = null

    fun connect() {

        // Must run before TrojanConfigStore.read below, whose result is asserted non-null and
        // throws if no config was stored.
        writeTrojanConfig()
        val builder = mConnectionConfig.service.Builder()

        addDisallowedApps(builder)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) builder.setMetered(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val connectivity =
                mConnectionConfig.service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Pins the tunnel to the currently active network; if there is none, no underlying
            // network is set.
            connectivity.activeNetwork?.let {
                builder.setUnderlyingNetworks(arrayOf(it))
            }
        }

        val trojanConfigInstance = TrojanConfigStore.read(this.configPath)!!

        val enable_ipv6 = trojanConfigInstance.getEnableIpv6()

        builder.setSession(mConnectionConfig.host)
        builder.setMtu(1500)
        builder.addAddress("172.19.0.1", 30)
        if (enable_ipv6) builder.addAddress("fdfe:dcba:9876::1", 126)

        // A zero-length prefix sends all IPv4 traffic into the tunnel; the IPv6 default route is
        // added only when the config enables IPv6.
        builder.addRoute("0.0.0.0", 0)
        if (enable_ipv6) builder.addRoute("::", 0)

        // Google and Cloudflare public DNS
        builder.addDnsServer("8.8.8.8")
        builder.addDnsServer("8.8.4.4")
        builder.addDnsServer("1.1.1.1")
        builder.addDnsServer("1.0.0.1")

        if (enable_ipv6) {
            builder.addDnsServer("2001:4860:4860::8888")
            builder.addDnsServer("2001:4860:4860::8844")
        }

        val fd = builder.establish()

        // establish() returns null when the app is not prepared as the VPN; disconnect() then sets
        // state 2 and stops the native client.
        if (fd == null) {
            disconnect()

            return
        }

        tunDescriptor.set(fd)
        var port = 1081L
        try {
            port = Freeport.getFreePort()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The chosen port is written into the config before the native client is started with it,
        // so both sides agree on the SOCKS5 port.
        TrojanConfigStore.updateLocalPort(this.configPath, port)
        TrojanConfigStore.prepare(this.configPath)
        JNIHelper.instance.trojan(this.configPath)

        // Cancels a poller left from an earlier connect() so that only one loop drives
        // startTun2socks.
        job?.cancel()

        // Polls the trojan status every second until it fails, starts or the connection is stopped
        job = DispatcherProvider.main.launch {
            delay(1000)
            while (true) {
                val status = JNIHelper.instance.status()
                // Each of these three codes reports the error once and tears down; the loop then
                // exits because status <= 0.
                if (status == -3 || status == -2 || status == -1) {
                    errorListener?.invoke(status)
                    disconnect()
                } else if (status == 0) {
                    startTun2socks(port, enable_ipv6, fd)
                }

                // Exits after the first non-positive status or once disconnect() has run; a
                // positive status keeps polling, so statuses 1, 1, 0 poll three times and start
                // tun2socks on the third.
                if (status <= 0 || state == 2) {
                    break
                }
                delay(1000)
            }
        }
    }

    private fun writeTrojanConfig() {
        val parameters = TrojanConfig()
        parameters.setRemoteAddr(mConnectionConfig.host)
        parameters.setRemotePort(mConnectionConfig.port)
        parameters.setPassword(mConnectionConfig.password)
        parameters.setToken(mConnectionConfig.token)
        parameters.setSni(mConnectionConfig.host)
        parameters.setVerifyCert(true)
        parameters.setCaCertPath(caCertPath)
        TrojanConfigStore.write(parameters, this.configPath)

    }

    // Synchronized with disconnect(), which may run on another thread: once it has run (state 2)
    // tun2socks is not started on the closed descriptor.
    @Synchronized
    private fun startTun2socks(
        port: Long,
        enable_ipv6: Boolean,
        fd: ParcelFileDescriptor
    ) {
        // Returns early when canDetectErrors() is true or disconnect() has already run.
        if (fd.canDetectErrors() || state == 2) {
            return
        }
        state = 1
        val proxyUrl = "127.0.0.1:" + port
        val param = Tun2socksStartOptions()
        // detachFd() passes ownership of the raw descriptor to the caller, here tun2socks; the
        // ParcelFileDescriptor no longer owns it afterwards.
        param.setTunFd(fd.detachFd())
        param.setSocks5Server(proxyUrl)
        param.setEnableIPv6(enable_ipv6)
        param.setAllowLan(false)
        param.setMTU(1500)
        Tun2socks.setLoglevel("none")

        param.setFakeIPRange("")
        Tun2socks.start(param)
        establishedListener?.invoke(fd)
    }

    private fun addDisallowedApps(builder: VpnService.Builder) {
        val addedApps: MutableSet<String> = HashSet()

        // Excluding the app's own package keeps its own connections, including the one to the
        // Trojan server, outside the tunnel instead of looping back into it.
        var pkg = mConnectionConfig.service.packageName

        addedApps.add(pkg)

        for (appName in addedApps) {
            try {
                builder.addDisallowedApplication(appName)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    override fun disconnect() {

        val oldState = state

        state = 2

        // Runs on every call regardless of the previous state, before tun2socks and the descriptor
        // are handled.
        JNIHelper.instance.stop()
        job?.cancel()

        if (oldState == 1) {
            // Stopped only when startTun2socks actually started it.
            Tun2socks.stop()
        }

        tunDescriptor.get()?.close()

    }

    override fun updateToken(token: String) {

        // Passes the new token straight to the native client; the config file keeps the token
        // written at connect().
        JNIHelper.instance.update(token)
    }

    companion object {}
}
