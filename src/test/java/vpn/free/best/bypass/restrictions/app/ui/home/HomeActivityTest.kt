/*
 * Drives HomeActivity on the device from UiTestKit. It plays TrekVpnService's side with fake
 * broadcasts and checks how the status text, the connect button and its tint follow each state. It
 * also clicks connect, disconnect and the server button, then reads which intents the screen sent
 * to start the service or other screens. No service runs: started services and activities come
 * from the Robolectric shadows. Every launched screen is kept in screens and destroyed afterwards,
 * so its receiver does not hear the next test's broadcasts.
 */
package vpn.free.best.bypass.restrictions.app.ui.home

import android.app.Activity
import android.app.NotificationManager
import android.os.Build
import android.widget.ImageView
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import appserver.AppServer
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.app
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.broadcast
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.click
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.country
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.device
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.exitStatusOf
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.idle
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.text
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.waitFor
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.wifi
import vpn.free.best.bypass.restrictions.app.ui.fail.FailActivity
import vpn.free.best.bypass.restrictions.app.service.vpn.NotificationUtils

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * The action the screen puts on the intent that starts the service. The stop action is checked
     * as a literal.
     */
    private val start = "vpn.free.best.bypass.restrictions.privatevpn.START"

    @Before
    fun setUp() = device()

    /**
     * Every controller this test launched, destroyed in tearDown.
     */
    private val screens = mutableListOf<ActivityController<HomeActivity>>()

    /** Destroyed after the test, so its receiver leaves the process-wide broadcast manager. */
    private fun launch(): HomeActivity =
        buildActivity(HomeActivity::class.java).setup().also { screens += it }.get().also { idle() }

    @After
    fun tearDown() = screens.forEach { it.pause().stop().destroy() }

    private fun status(home: Activity) = text(home, R.id.text_connection_status)

    private fun connectButton(home: Activity) = home.findViewById<MaterialButton>(R.id.btn_connect)

    /**
     * The default color of the connect button's tint, compared with each state's color resource.
     */
    private fun tint(home: Activity) = connectButton(home).backgroundTintList!!.defaultColor

    /**
     * Takes the next started service off the shadow's queue, or null when none is left. Each call
     * consumes one.
     */
    private fun startedService() = shadowOf(app).nextStartedService

    /** Manual choice of a server the stand-in backend knows. */
    private fun pick(id: String) {
        // Auto selection goes off first, so the stored id is the one used.
        SettingsRepository.setVpnServerAutoSelect(false)
        SettingsRepository.setCurrentVpnServerId(id)
    }

    @Test
    fun showsTheServiceStateFromItsBroadcasts() {
        val home = launch()
        broadcast(1)
        // 1, 2 and 4 each set their own status text, button text and tint.
        assertEquals("Connecting…", status(home))
        assertEquals("Please wait…", connectButton(home).text)
        assertEquals(app.getColor(R.color.status_connecting), tint(home))
        broadcast(2)
        assertEquals("Connected", status(home))
        assertEquals("Disconnect", connectButton(home).text)
        assertEquals(app.getColor(R.color.status_connected), tint(home))
        // A plain disconnect carries no error code: not the no-network text.
        broadcast(4)
        assertEquals("Not connected", status(home))
        assertEquals("Connect", connectButton(home).text)
        assertEquals(app.getColor(R.color.status_not_connected), tint(home))
        // State 5 with error 2 shows the stopped text and opens FailActivity.
        broadcast(5, 2)
        assertEquals("Connection stopped", status(home))
        assertEquals(FailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun connectStopsWithoutNetworkAndInAForbiddenCountryEachWithItsText() {
        val home = launch()
        wifi(false)
        click(home, R.id.btn_connect)
        assertEquals("No network connection", status(home))
        wifi(true)
        country("cn")
        click(home, R.id.btn_connect)
        assertEquals("Not available in your location", status(home))
        // Both checks stop the click before anything is sent to the service.
        assertNull(startedService())
    }

    @Test
    fun connectAuthenticatesTheFastestUsServerAsksConsentAndStartsTheService() {
        val home = launch()
        // A non-null prepare result makes the screen ask for consent through an activity for
        // result.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.action.CONSENT"))
        click(home, R.id.btn_connect)
        assertEquals("Connecting…", status(home))
        // Waits, since the consent request only comes after server selection and the auth request
        // finish.
        val consent = waitFor("the consent screen") { shadowOf(home).nextStartedActivityForResult }
        // In auto mode either US server may be chosen.
        assertTrue(SettingsRepository.getCurrentVpnServerId() in setOf("us-1", "us-2"))
        assertTrue(AppServer.records().any { it.name == "auth" })
        // Granting consent makes the screen send the start action.
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null)
        assertEquals(start, startedService().action)
        // Once connected, auto mode shows the flag of the server it resolved.
        broadcast(2)
        val flag = home.findViewById<ImageView>(R.id.img_auto_flag).drawable
        assertEquals(R.drawable.ic_flag_us, shadowOf(flag).createdFromResId)
        assertEquals("Auto", text(home, R.id.btn_change_server))
        // There is exactly one notification, and its text begins with the resolved server's
        // country.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertTrue(notification.extras.getString("android.text")!!.startsWith("Connected to United States"))
    }

    @Test
    fun theNotificationOnAndroid7NeedsNoChannel() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is lowered only for this call and restored in finally, so later tests see the
        // real level. At that level no channel is made, yet one notification is posted.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            NotificationUtils.updateNotification(app, false, "United States")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(manager.notificationChannels.isEmpty())
        assertEquals(1, manager.allNotifications.size)
    }

    @Test
    fun declinedConsentFailsWithItsText() {
        pick("gb-1")
        val home = launch()
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.action.CONSENT"))
        click(home, R.id.btn_connect)
        val consent = waitFor("the consent screen") { shadowOf(home).nextStartedActivityForResult }
        // A cancelled consent shows the permission text and starts no service.
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("VPN permission was not granted", status(home))
        assertNull(startedService())
    }

    @Test
    fun serverButtonShowsThePickedServerWithItsFlagOrAutoInAutoMode() {
        // gb-1 is stored but ignored while auto selection is on. After a manual pick, the button
        // shows the country name and its flag icon.
        SettingsRepository.setCurrentVpnServerId("gb-1")
        val auto = launch()
        assertEquals("Auto", text(auto, R.id.btn_change_server))
        pick("gb-1")
        val picked = launch()
        val button = picked.findViewById<MaterialButton>(R.id.btn_change_server)
        assertEquals("United Kingdom", button.text)
        assertEquals(R.drawable.ic_flag_gb, shadowOf(button.icon).createdFromResId)
    }

    @Test
    fun aRotatedScreenShowsItsStateWithoutRepeatingTheConnectOrFailWork() {
        val screen = buildActivity(HomeActivity::class.java).setup().also { screens += it }
        broadcast(2)
        SettingsRepository.setConnectedTime(1L)
        // The new instance must show Connected, and the connected time must still be 1, so the
        // connect work did not run again.
        screen.recreate()
        idle()
        assertEquals("Connected", status(screen.get()))
        assertEquals("Disconnect", connectButton(screen.get()).text)
        assertEquals(1L, SettingsRepository.getConnectedTime())

        broadcast(5, 2)
        assertEquals(FailActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
        // After a failure, recreation keeps the stopped text without opening a second
        // FailActivity.
        screen.recreate()
        idle()
        assertEquals("Connection stopped", status(screen.get()))
        assertNull(shadowOf(screen.get()).nextStartedActivity)
    }

    @Test
    fun disconnectStopsTheService() {
        val home = launch()
        broadcast(2)
        // A click while connected sends STOP and shows the connecting text until the service
        // answers.
        click(home, R.id.btn_connect)
        assertEquals("vpn.free.best.bypass.restrictions.privatevpn.STOP", startedService().action)
        assertEquals("Connecting…", status(home))
    }

    @Test
    fun pickingAnotherServerWhileConnectedReconnectsToIt() {
        pick("us-1")
        val home = launch()
        broadcast(2)
        click(home, R.id.btn_change_server)
        // Stored directly, as the server list does on a pick. Back on Home, the screen sees the
        // change, stops the service, and starts it again once state 4 arrives.
        SettingsRepository.setCurrentVpnServerId("gb-1")
        assertEquals("vpn.free.best.bypass.restrictions.privatevpn.STOP", waitFor("the stop") { startedService() }.action)
        broadcast(4)
        assertEquals(start, waitFor("the reconnect") { startedService() }.action)
        assertEquals("United Kingdom", text(home, R.id.btn_change_server))
    }

    @Test
    fun anInvalidTokenReconnectsThreeTimesThenSaysSo() {
        pick("us-1")
        val home = launch()
        click(home, R.id.btn_connect)
        assertEquals(start, waitFor("the first start") { startedService() }.action)
        // Error 4 restarts the service up to three times, and each restart is read before the next
        // error. The fourth error shows the expired text and starts nothing.
        repeat(3) {
            broadcast(5, 4)
            assertEquals(start, waitFor("reconnect ${it + 1}") { startedService() }.action)
        }
        broadcast(5, 4)
        assertEquals("Your session has expired", status(home))
        assertNull(startedService())
    }

    @Test
    fun aForbiddenCountryGetsAPolicyDialogThatCannotBeCancelledAndExits() {
        // With cn, the screen shows the dialog at launch. Exit leads to System.exit(0), which
        // exitStatusOf catches and returns as 0, and the screen finishes.
        country("cn")
        val home = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        val exit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Exit", exit.text)
        assertEquals(0, exitStatusOf { exit.performClick(); idle() })
        assertTrue(home.isFinishing)
    }
}
