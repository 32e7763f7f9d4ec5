/*
 * Opens the report, location and fail screens on the device prepared by UiTestKit.device. Each
 * test checks what a screen shows and which screen each action starts. The report is built from
 * the intent HomeActivity started, so it sees the server and state Home saw. The location screen
 * fills in later from background work, so its test waits. The fail test builds a fresh screen for
 * each button, because either button finishes it. Started activities are only read from the
 * shadow, never run.
 */
package vpn.free.best.bypass.restrictions.app.ui

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.ad.AdTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.click
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.device
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.idle
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.text
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.waitFor
import vpn.free.best.bypass.restrictions.app.ui.fail.FailActivity
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity
import vpn.free.best.bypass.restrictions.app.ui.location.LocationActivity
import vpn.free.best.bypass.restrictions.app.ui.report.ReportActivity
import vpn.free.best.bypass.restrictions.app.ui.servers.VpnServersActivity

/** Report, Location and Fail screens. Each is destroyed at the end, which stops its ad polling. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun setUp() = device()

    @Test
    fun homeMenuOpensTheReportWithIpStatusAndRunningTimeAndItsMenuOpensLocation() {
        // A manual pick of us-1 with VPN state 2 makes the report show that server's address with
        // the success icon.
        SettingsRepository.setVpnServerAutoSelect(false)
        SettingsRepository.setCurrentVpnServerId("us-1")
        AdTestKit.vpnState(2)
        val homeScreen = buildActivity(HomeActivity::class.java).setup()
        val home = homeScreen.get()
        click(home, R.id.btn_settings)
        // Set before the report is built. Connected 65 s ago reads 00:01:05 or slightly more, and
        // checking only "00:01:0" leaves room for a few seconds of test time.
        SettingsRepository.setConnectedTime(System.currentTimeMillis() - 65_000)
        val controller = buildActivity(ReportActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val report = controller.get()
        assertEquals("127.0.0.2", text(report, R.id.tv_ip))
        val status = report.findViewById<ImageView>(R.id.iv_top_status).drawable
        assertEquals(R.drawable.ic_successfull, shadowOf(status).createdFromResId)
        assertTrue(text(report, R.id.tv_duration).startsWith("00:01:0"))
        idle()
        // The menu action is run directly. The report starts LocationActivity and finishes itself.
        report.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_location, 0)
        idle()
        assertEquals(LocationActivity::class.java.name, shadowOf(report).nextStartedActivity.component!!.className)
        assertTrue(report.isFinishing)
        controller.pause().stop().destroy()
        homeScreen.pause().stop().destroy()
    }

    @Test
    fun locationShowsTheIpInfo() {
        val controller = buildActivity(LocationActivity::class.java).setup()
        val location = controller.get()
        // Retries for up to 20 s until info_layout is visible, since the ip info is posted back
        // later.
        waitFor("the ip info") { location.findViewById<View>(R.id.info_layout).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("127.0.0.1", text(location, R.id.tv_ip))
        assertEquals("New York", text(location, R.id.tv_city))
        assertEquals("40.7128", text(location, R.id.tv_latitude))
        assertEquals("-74.0060", text(location, R.id.tv_longitude))
        controller.pause().stop().destroy()
    }

    @Test
    fun failScreenBackClosesAndChangeOpensTheServerList() {
        val back = buildActivity(FailActivity::class.java).setup()
        click(back.get(), R.id.tv_back)
        assertTrue(back.get().isFinishing)
        back.pause().stop().destroy()
        // The back button finished the first screen, so a new one is needed for the change button.
        val change = buildActivity(FailActivity::class.java).setup()
        click(change.get(), R.id.tv_change)
        assertEquals(VpnServersActivity::class.java.name, shadowOf(change.get()).nextStartedActivity.component!!.className)
        assertTrue(change.get().isFinishing)
        change.pause().stop().destroy()
    }
}
