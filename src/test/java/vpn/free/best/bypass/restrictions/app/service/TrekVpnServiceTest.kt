/*
 * Drives TrekVpnService under Robolectric through its start command and checks what it broadcasts,
 * what it writes to config.json, the tunnel it builds and whether Tun2socks runs. Each test saves
 * connection parameters into preferences, fires a start command, then moves the main looper so
 * posted work runs. State 2 only arrives after the clock moves one second, which is why connect
 * and several tests call idle(1). The receiver turns every broadcast into a "state/error" string
 * in states, so the tests compare whole sequences. setUp and tearDown both clear the static
 * vpnState, so no test sees the state an earlier one left.
 */
package vpn.free.best.bypass.restrictions.app.service

import android.app.Application
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.service.quicksettings.Tile
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import api.ApiProvider
import appserver.AppServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import shadows.ShadowVpnServiceBuilder
import tun2socks.Tun2socks
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.data.idleMainUntil
import vpn.free.best.bypass.restrictions.app.service.tile.TrekTileService
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import vpn.free.best.bypass.restrictions.app.service.vpn.protocols.trojan.JNIHelper
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrekVpnServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private val states = mutableListOf<String>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Gives "1/" for state 1 with no error extra and "5/3" for state 5 with error 3. An
            // intent without vpnState would show -9.
            states += "${intent.getIntExtra("vpnState", -9)}/${intent.getSerializableExtra("errorCode") ?: ""}"
        }
    }
    /**
     * Created in setUp and destroyed in tearDown. Each test calls startCommand itself, so
     * missingParamsIsError1 can start with nothing saved.
     */
    private lateinit var controller: ServiceController<TrekVpnService>
    /**
     * A getter, so it always reads the instance held by the current controller.
     */
    private val service get() = controller.get()
    /**
     * These are the default preferences, where the refresh tests read the token and its expiry.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    // The service keeps its state in a static for the process; each test stands for a new process.
    private fun freshProcess() =
        TrekVpnService::class.java.getDeclaredField("vpnState").run { isAccessible = true; setInt(null, 0) }

    @Before
    fun setUp() {
        freshProcess()
        // What a device gives: an active Wi-Fi network.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Wi-Fi capabilities are attached to the active network. noNetworkIsError0 instead turns
        // the default network off.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        // Registered before the service is created, so no broadcast from the first start is
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("TrekVpnService_notify"))
        controller = Robolectric.buildService(TrekVpnService::class.java).create()
    }

    @After
    fun tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
        controller.destroy()
        // Runs whatever destroy posted before vpnState is reset, so that reset comes last.
        idle()
        freshProcess()
    }

    /**
     * Runs the main looper's due tasks and advances its clock by the given seconds. With 0 it runs
     * only the tasks that are already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun saveParams(expiresInS: Long = 3600) = TrekVpnService.VpnServiceParams.save(
        app, false, "us-1", "127.0.0.2", "United States", 443, "tok-1",
        (System.currentTimeMillis() / 1000 + expiresInS).toInt()
    )

    /**
     * Flags 0 and start id 1. With an intent given, the controller delivers that intent; otherwise
     * it uses its own.
     */
    private fun start(intent: Intent? = null) {
        (if (intent != null) controller.withIntent(intent) else controller).startCommand(0, 1)
        idle()
    }

    /**
     * Leaves the service connected, since the one-second step is what brings state 2.
     */
    private fun connect(expiresInS: Long = 3600) {
        saveParams(expiresInS)
        start()
        idle(1)
    }

    @Test
    fun startConnectsThroughCoreAndTun2socks() {
        saveParams()
        start()
        // Right after the start only state 1 has been sent.
        assertEquals(listOf("1/"), states)
        // The service writes config.json into its files directory from the saved parameters.
        val config = JSONObject(File(service.filesDir, "config.json").readText())
        assertEquals("127.0.0.2", config.getString("remote_addr"))
        assertEquals("tok-1", config.getString("token"))
        // The recorded tunnel uses the server address as its session and routes all IPv4 traffic.
        // The app itself is excluded, so its own connections stay outside the tunnel.
        val tun = ShadowVpnServiceBuilder.getEstablished()
        assertEquals("127.0.0.2", tun.session)
        assertEquals(listOf("0.0.0.0/0"), tun.routes)
        assertEquals(listOf(app.packageName), tun.disallowedApplications)

        // One second later state 2 follows, and Tun2socks runs on the tunnel's descriptor.
        idle(1)
        assertEquals(listOf("1/", "2/"), states)
        assertTrue(Tun2socks.isRunning())
        assertTrue(Tun2socks.getOptions().tunFd > 0)
        assertEquals("127.0.0.1:" + config.getInt("local_port"), Tun2socks.getOptions().socks5Server)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Connected", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun startWhileConnectedTearsDown() {
        // A start on a connected service tears it down. States 3 and 4 follow 1 and 2, Tun2socks
        // ends, the core's status reads 1 and the service stops itself.
        connect()
        start()
        assertEquals(listOf("1/", "2/", "3/", "4/"), states)
        assertFalse(Tun2socks.isRunning())
        assertEquals(1, JNIHelper.instance.status())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun missingParamsIsError1() {
        // With no saved parameters, the first and only broadcast is already state 5 with error 1.
        start()
        assertEquals(listOf("5/1"), states)
    }

    @Test
    fun forbiddenCountryIsError3() {
        // A network country of cn is refused before any connecting state is sent.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("cn")
        saveParams()
        start()
        assertEquals(listOf("5/3"), states)
    }

    @Test
    fun noNetworkIsError0() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        saveParams()
        start()
        // Error 0 still shows after the slash, because the extra is present; only an absent extra
        // leaves the part empty.
        assertEquals(listOf("5/0"), states)
    }

    @Test
    fun coreRejectingItsConfigIsError2() {
        saveParams()
        start()
        // The file is replaced after state 1 but before the second that would bring state 2. What
        // gets read then holds only remote_port, so error 2 follows and Tun2socks never starts.
        File(service.filesDir, "config.json").writeText("{\"remote_port\": 443}")
        idle(1)
        assertEquals(listOf("1/", "5/2"), states)
        assertFalse(Tun2socks.isRunning())
    }

    @Test
    fun tokenIsRefreshedBeforeExpiry() {
        // With 200 s left, the 21 extra seconds lead to a renewal. The new expiry must lie more
        // than 3000 s ahead, and no state beyond 2 may appear, so the token is renewed without
        // reconnecting.
        connect(expiresInS = 200)
        idle(21)
        idleMainUntil { prefs.getString("vpn_service_token", "") != "tok-1" }
        val expiry = prefs.getInt("vpn_service_tokenExpired", 0).toLong()
        assertTrue(expiry > System.currentTimeMillis() / 1000 + 3000)
        assertEquals(listOf("1/", "2/"), states)
    }

    @Test
    fun refusedRefreshIsError4() {
        // A premium server's token cannot be renewed without a purchase.
        prefs.edit().putInt("vpn_service_serverTyp", 2).commit()
        // With 60 s left, the refused renewal adds error 4 after state 2. The test then waits
        // until Tun2socks has stopped.
        connect(expiresInS = 60)
        idleMainUntil { states.size >= 3 }
        assertEquals(listOf("1/", "2/", "5/4"), states)
        idleMainUntil { !Tun2socks.isRunning() }
    }

    /**
     * Sends one revenue event and waits for its record, matched by the exact micros value as a
     * string. This keeps each call apart from earlier records; the function returns that record's
     * ip.
     */
    private fun revenueIp(micros: Long): Any? {
        ApiProvider.api().admobRevenue(micros, "USD", 2, "unit")
        var ip: Any? = null
        idleMainUntil {
            ip = AppServer.records().lastOrNull { it.name == "admob_revenue2" && it.data["revenue"] == "$micros" }?.data?.get("ip")
            ip != null
        }
        return ip
    }

    @Test
    fun revenueNamesTheConnectedServerOnlyWhenKnown() {
        connect()
        SettingsRepository.setCurrentVpnServerId("us-1")
        assertEquals("127.0.0.2", revenueIp(7001L))
        SettingsRepository.setCurrentVpnServerId("gone-1")
        assertEquals("", revenueIp(7002L))
    }

    @Test
    fun tileFollowsAndTogglesTheServiceThroughItsMessenger() {
        // A null prepare result means consent is already given, so the tile can start the service
        // directly.
        ShadowVpnService.setPrepareResult(null)
        val vpnIntent = Intent(app, TrekVpnService::class.java)
        // The tile's bind gets this service's own binder, so both talk to the instance the
        // controller drives.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            vpnIntent, ComponentName(app, TrekVpnService::class.java), service.onBind(vpnIntent)
        )
        connect()
        // The tile is created after connect, so it reads state 2 when it starts listening.
        val tile = Robolectric.buildService(TrekTileService::class.java).create().get()
        tile.onStartListening()
        idle()
        assertEquals(Tile.STATE_ACTIVE, tile.tileState)
        // The host lists the bind's plain intent among the started services; the clicks send their own.
        assertNull(shadowOf(app).nextStartedService.action)

        // The click only queues a start intent. Passing it to start delivers it to the connected
        // service, which tears down and turns the tile inactive.
        tile.onClick()
        start(shadowOf(app).nextStartedService)
        assertEquals(Tile.STATE_INACTIVE, tile.tileState)

        // A second click starts the service again. One second later it is connected and the tile
        // is active.
        tile.onClick()
        start(shadowOf(app).nextStartedService)
        idle(1)
        assertEquals(Tile.STATE_ACTIVE, tile.tileState)
    }
}
