/*
 * Robolectric tests of the data layer against AppServer, a local backend that keeps a record of
 * each request by name and data. Suspending calls go through awaitOnMain, which runs them off the
 * main thread while this thread keeps the main looper turning. recorded polls the backend's
 * records in the same way. The tests cover the server list and its fallbacks, register, tokens, IP
 * info, connect and revenue events, settings, ping and auto-select. After each test the
 * server-list override is cleared.
 */
package vpn.free.best.bypass.restrictions.app.data

import android.net.ConnectivityManager
import android.util.Base64
import api.ApiProvider
import app.store.AdPrefs
import app.store.DeviceUtils
import appserver.AppServer
import coroutines.DispatcherProvider
import crypto.ConfigCipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.HomeState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.data.api.FunctionsApi
import vpn.free.best.bypass.restrictions.app.ui.home.HomeViewModel
import vpn.free.best.bypass.restrictions.app.ui.launch.LaunchViewModel

@RunWith(RobolectricTestRunner::class)
class DataJobsTest {
    /**
     * These are the ids in the order the backend serves them. builtInIds are expected when nothing
     * usable has been fetched or stored.
     */
    private val backendIds = listOf("us-1", "us-2", "gb-1", "de-1", "jp-1", "sg-1")
    private val builtInIds = listOf("us-1", "gb-1")

    /**
     * AppServer keeps its override between tests, so it is cleared after each one. Null brings
     * back the backend's own list, as the fallback test also relies on.
     */
    @After
    fun restoreServer() = AppServer.setServerList(null)

    /**
     * getServers is a flow, so first takes its first emission.
     */
    private fun loadServers() = awaitOnMain { VpnServerRepository.getServers().first() }

    /**
     * Idles the main looper until some record named name passes match, and returns the data of the
     * last such record. It fails after idleMainUntil's 15 s.
     */
    private fun recorded(name: String, match: (Map<*, *>) -> Boolean): Map<*, *> {
        var found: Map<*, *>? = null
        idleMainUntil { found = AppServer.records().lastOrNull { it.name == name && match(it.data) }?.data; found != null }
        return found!!
    }

    @Test
    fun serversComeFromBackendAndAreKept() {
        val servers = loadServers()
        assertEquals(backendIds, servers.map { it.id })
        assertTrue(servers.all { it.host.startsWith("127.0.0.") })
        // The fetched list is also stored in AdPrefs.
        assertEquals(backendIds, AdPrefs.instance.getServers().map { it.id })
    }

    @Test
    fun unparsableListFallsBackToStoredThenBuiltIn() {
        // Trace: garbage with nothing stored gives the two built-in ids. A good response then
        // stores the six. A truncated JSON afterwards gives those six stored ids, not the built-in
        // two.
        AppServer.setServerList("not a list".toByteArray())
        assertEquals(builtInIds, loadServers().map { it.id })
        AppServer.setServerList(null)
        // This call only lets the good list be stored; its result is not checked.
        loadServers()
        AppServer.setServerList("[{\"id\":".toByteArray())
        assertEquals(backendIds, loadServers().map { it.id })
    }

    private fun offline() = shadowOf(MainApplication.instance.getSystemService(ConnectivityManager::class.java))
        .setDefaultNetworkActive(false)

    @Test
    fun registerReachesBackendAndAFailureIsSwallowed() {
        // The id is made before the call, so the test and the call can't each make one at once.
        val uuid = DeviceUtils.getOrCreateInstallId(MainApplication.instance)
        // register returns before its request is done, so recorded waits for the backend to see
        // this id.
        LaunchViewModel().register()
        assertEquals("android", recorded("register") { it["UUID"] == uuid }["Os"])

        // With the network down the request fails. A failure escaping its coroutine would reach
        // the default uncaught handler, so a collecting handler is set for the duration.
        offline()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The new call is the io scope's Job child that was not there before register. If none
            // shows up, the wait ends at once.
            val running = DispatcherProvider.io.coroutineContext[Job]!!.children.toSet()
            LaunchViewModel().register()
            val call = DispatcherProvider.io.coroutineContext[Job]!!.children.firstOrNull { it !in running }
            idleMainUntil { call?.isCompleted ?: true }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun authTokenCarriesExpiryAndRejectionIsNull() {
        // The time is in seconds to match expiredIn, so the token must expire between 3000 and
        // 3700 seconds from now.
        val now = System.currentTimeMillis() / 1000
        val token = awaitOnMain { AuthRepository.getToken(1, null, null) }!!
        assertEquals(1, token.type)
        assertTrue(token.value.isNotEmpty())
        assertTrue(token.expiredIn in now + 3000..now + 3700)
        // A premium server type is refused by the server: no purchase can be checked here.
        assertNull(awaitOnMain { AuthRepository.getToken(2, "sku", "purchase-token") })
    }

    @Test
    fun ipInfoLocatesTheCaller() {
        // Online, the first value carries the caller's IP and place. Offline, it is null rather
        // than an error.
        val info = awaitOnMain { IpInfoRepository.getIpInfo().first() }!!
        assertEquals("127.0.0.1", info.ip)
        assertEquals("New York", info.city)
        assertEquals(40.7128, info.latitude.toDouble(), 1e-6)
        offline()
        assertNull(awaitOnMain { IpInfoRepository.getIpInfo().first() })
    }

    @Test
    fun connectEventsAndRevenueReachBackend() {
        awaitOnMain { AuthRepository.connectStart("United States") }
        awaitOnMain { AuthRepository.connectSuccess("United Kingdom") }
        // This call is not awaited, so recorded polls until its record arrives.
        ApiProvider.api().admobRevenue(4242L, "USD", 2, "unit-1")
        assertTrue(recorded("connect_request") { it["ip"] == "United States" }["x_client_token"] is String)
        assertTrue(recorded("connect_success") { it["ip"] == "United Kingdom" }["x_client_token"] is String)
        // The backend records the revenue as the text 4242, and ip as empty for this call.
        val revenue = recorded("admob_revenue2") { it["revenue"] == "4242" }
        assertEquals("unit-1", revenue["ad_unit_id"])
        assertEquals("", revenue["ip"])
    }

    @Test
    fun settingsFlowFollowsTheCurrentServer() {
        SettingsRepository.setCurrentVpnServerId("us-1")
        val seen = mutableListOf<String?>()
        // On Unconfined the collector runs at once on this thread. Its first value, us-1, and the
        // change to gb-1 are therefore both in seen before cancel.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            SettingsRepository.observeCurrentVpnServerId().collect { seen += it }
        }
        SettingsRepository.setCurrentVpnServerId("gb-1")
        job.cancel()
        assertEquals(listOf("us-1", "gb-1"), seen)
        // setAppId also sets MainApplication's session id, and null clears the stored value.
        SettingsRepository.setAppId("GB")
        assertEquals("GB", MainApplication.getSessionId())
        SettingsRepository.setAppId(null)
        assertNull(SettingsRepository.getAppId())
    }

    @Test
    fun pingTellsReachableFromUnreachable() {
        // A reachable host answers within the timeout. An unresolvable one returns the timeout
        // itself, here 700.
        assertTrue(VpnServerRepository.ping(HomeState(host = "127.0.0.2"), 1000) < 1000)
        assertEquals(700L, VpnServerRepository.ping(HomeState(host = "nowhere.invalid"), 700))
    }

    @Test
    fun autoSelectPicksFastestUsServer() {
        // A US server on an unresolvable host, a reachable US server and a GB server are stored.
        // The pick must be the reachable US one, which is also saved as current.
        AdPrefs.instance.setLastServers(
            """[{"id":"us-slow","host":"nowhere.invalid","code":"US"},
               {"id":"us-fast","host":"127.0.0.3","code":"US"},
               {"id":"gb-1","host":"127.0.0.4","code":"GB"}]"""
        )
        val picked = awaitOnMain { HomeViewModel().refreshCurrentVpnServerIdAndGet(true) }
        assertEquals("us-fast", picked?.id)
        assertEquals("us-fast", SettingsRepository.getCurrentVpnServerId())
    }

    @Test
    fun clientTokenIsSignedJson() {
        val api: FunctionsApi = ApiProvider.api()
        // The token is Base64 without line wraps of ConfigCipher-encrypted JSON holding id,
        // timestamp and nonce.
        val token = awaitOnMain { api.requestToken(MainApplication.instance) }
        val json = JSONObject(String(ConfigCipher.decrypt(Base64.decode(token, Base64.NO_WRAP))))
        val id = awaitOnMain { FunctionsApi.getDeviceId() }
        assertEquals(id, json.getString("id"))
        assertTrue(Math.abs(System.currentTimeMillis() - json.getLong("timestamp")) < 60_000)
        // The nonce is md5Base64 of "timestamp-id". For example, timestamp 1234 and id abc hash
        // "1234-abc".
        assertEquals(api.md5Base64("${json.getLong("timestamp")}-$id"), json.getString("nonce"))
        // A second call gives the same id, so the device id is kept rather than made anew.
        assertEquals(id, awaitOnMain { FunctionsApi.getDeviceId() })
    }
}
