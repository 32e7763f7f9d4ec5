/*
 * Drives the app from the home screen through StartAppHost, which plays the activity manager and
 * hands service starts to a real TrekVpnService. The tests connect with auto-select, switch to a
 * picked server and disconnect; open the location and report screens and come back; and go to the
 * background and return. Each test first resets the service state, sets up the device, turns
 * auto-select on with no current server, and opens home. Checks wait on the service state, the
 * tunnel's session address and the button texts.
 */
package vpn.free.best.bypass.restrictions.app.e2e

import android.content.Intent
import appserver.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shadows.ShadowVpnServiceBuilder
import tun2socks.Tun2socks
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.SplashActivity
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import vpn.free.best.bypass.restrictions.app.ui.NativeActivity
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity
import vpn.free.best.bypass.restrictions.app.ui.location.LocationActivity
import vpn.free.best.bypass.restrictions.app.ui.report.ReportActivity
import vpn.free.best.bypass.restrictions.app.ui.servers.VpnServersActivity

/** The user's ways through the app from the home screen, with the real service behind it. */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    /**
     * A new host per test, so its screen stack and seen list start empty.
     */
    private val host = StartAppHost()
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // As in a fresh process: the service's state starts at 0 (earlier tests in this sandbox leave theirs).
        TrekVpnService::class.java.getDeclaredField("vpnState").run { isAccessible = true; setInt(null, 0) }
        // The device set-up gives an active Wi-Fi network, a US network country and VPN consent
        // for the connect flow.
        host.device()
        SettingsRepository.setVpnServerAutoSelect(true)
        SettingsRepository.setCurrentVpnServerId(null)
        host.app.startActivity(Intent(host.app, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.pump()
        home = host.top as HomeActivity
    }

    private fun status() = host.text(R.id.text_connection_status)

    private fun text(id: Int) = host.app.getString(id)

    /**
     * This is the session of the interface the service established, compared with a server's host
     * address; it is null before any.
     */
    private fun tunnel() = ShadowVpnServiceBuilder.getEstablished()?.session

    /**
     * Splash and native screens among all screens opened so far count as P1 screens.
     */
    private fun p1Screens() = host.seen.count { it is SplashActivity || it is NativeActivity }

    /** The connected look comes once the P2 ad step is over. */
    private fun awaitConnected(ip: String? = null) = host.waitFor("connected") {
        // With ip null any tunnel address is accepted; otherwise the tunnel must be on that host.
        TrekVpnService.getState() == 2 && (ip == null || tunnel() == ip) &&
            host.text(R.id.btn_connect) == text(R.string.home_btn_connect_stop)
    }

    @Test
    fun connectsWithAutoMovesToThePickedServerAndDisconnects() {
        host.click(R.id.btn_connect)
        awaitConnected()
        assertEquals(text(R.string.home_text_connection_status_connected), status())
        // Either reachable US host may be picked.
        assertTrue(tunnel() in setOf("127.0.0.2", "127.0.0.3"))
        assertTrue(Tun2socks.isRunning())
        assertTrue(AppServer.records().any { it.name == "connect_success" })

        host.click(R.id.btn_change_server)
        // The row is taken only once the server list is on top, so a United Kingdom text on home
        // is not mistaken for it.
        val row = host.waitFor("the server list") { host.find("United Kingdom").takeIf { host.top is VpnServersActivity } }
        host.clickRow(row)
        awaitConnected("127.0.0.4")
        // Picking a server brings back the same home instance, not a new one.
        assertSame(home, host.top)
        assertEquals("United Kingdom", host.text(R.id.btn_change_server))
        assertEquals(text(R.string.home_text_connection_status_connected), status())

        host.click(R.id.btn_connect)
        host.waitFor("disconnected") { host.text(R.id.btn_connect) == text(R.string.home_btn_connect_start) }
        assertEquals(4, TrekVpnService.getState())
        assertEquals(text(R.string.home_text_connection_status_not_connected), status())
        assertFalse(Tun2socks.isRunning())
    }

    @Test
    fun locationAndReportOpenFromHomeWithoutTheP1Screen() {
        host.click(R.id.btn_location)
        val location = host.waitFor("the location screen") { host.top as? LocationActivity }
        host.waitFor("the ip info") { host.find("127.0.0.1") }
        location.onBackPressed()
        host.waitFor("home") { host.top === home }

        host.click(R.id.btn_settings)
        val report = host.waitFor("the report screen") { host.top as? ReportActivity }
        assertFalse(report.isStarted)
        // The report's menu goes on to the location screen and closes the report.
        host.click(R.id.action_location)
        // The test also waits for the report to be destroyed, so the back press below lands on
        // home rather than on the report.
        val second = host.waitFor("the location screen") { (host.top as? LocationActivity)?.takeIf { report.isDestroyed } }
        second.onBackPressed()
        host.waitFor("home") { host.top === home }
        // Neither way through location or report may open a splash or native screen.
        assertEquals(0, p1Screens())
    }

    @Test
    fun returningFromTheBackgroundShowsTheP1Screen() {
        // Going to the background opens no P1 screen; coming back opens exactly one before home
        // returns.
        host.toBackground()
        assertEquals(0, p1Screens())
        host.toForeground()
        host.waitFor("home") { host.top === home }
        assertEquals(1, p1Screens())
    }
}
