/*
 * Opens VpnServersActivity on a tall screen and checks the list the backend fills: its title rows,
 * ping icons, server order and what picking a row stores. open waits until the adapter holds all
 * rows, and rows are then read by adapter position. The 1200dp height lets every row be laid out
 * at once, which row needs, since it fails on a position without a view holder.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.device
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.idle
import vpn.free.best.bypass.restrictions.app.ui.UiTestKit.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class VpnServersActivityTest {
    private lateinit var screen: VpnServersActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() = device()

    private fun open() {
        screen = buildActivity(VpnServersActivity::class.java).setup().visible().get()
        // 10 rows: the Auto title, the fastest-server row, the Free title, 4 free rows, the
        // Premium title and 2 premium rows.
        list = screen.findViewById(R.id.list)
        // The stand-in backend serves 4 free and 2 premium servers.
        waitFor("the list") { list.adapter!!.itemCount.takeIf { it == 10 } }
    }

    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun listsGroupsWithPingIconsAndPickingAServerStoresItAndCloses() {
        open()
        // Only title rows have group_name; every other row gives null.
        val titles = (0 until 10).map { row(it).findViewById<TextView>(R.id.group_name)?.text?.toString() }
        assertEquals(listOf("Auto", null, "Free servers", null, null, null, null, "Premium servers", null, null), titles)
        assertEquals("Fastest server", row(1).findViewById<TextView>(R.id.name).text)
        // Server rows sit at positions 3 to 6 and 8 to 9, skipping the titles at 2 and 7.
        val icons = (3..6) + (8..9)
        // Icons arrive later. One missing drawable makes the lambda return null, so waitFor tries
        // again.
        val pings = waitFor("the ping icons") {
            icons.map { row(it).findViewById<ImageView>(R.id.image_speed).drawable ?: return@waitFor null }
        }
        // Every stand-in server is on this machine, so each answers fast.
        assertTrue(pings.all { shadowOf(it).createdFromResId == R.drawable.ic_baseline_signal_cellular_high })
        // A server row's name is its second child.
        val servers = icons.map { (row(it) as ViewGroup).getChildAt(1) as TextView }.map { it.text.toString() }
        assertEquals(listOf("United States", "United States 2", "United Kingdom", "Germany", "Japan", "Singapore"), servers)
        // Position 5 is the third free row, United Kingdom, with id gb-1. Picking it turns auto
        // selection off and closes the screen.
        row(5).performClick()
        idle()
        assertEquals("gb-1", SettingsRepository.getCurrentVpnServerId())
        assertFalse(SettingsRepository.isVpnServerAutoSelect())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theCurrentServerIsCheckedAndPickingAutoStoresAutoSelection() {
        SettingsRepository.setVpnServerAutoSelect(false)
        SettingsRepository.setCurrentVpnServerId("gb-1")
        open()
        // Rows without a RadioButton give null, so only row 5, gb-1, may be checked.
        val radios = (0 until 10).map { (row(it) as ViewGroup).children.filterIsInstance<RadioButton>().firstOrNull() }
        assertEquals(listOf(5), radios.indices.filter { radios[it]?.isChecked == true })
        // Picking the fastest-server row clears the stored id and turns auto selection back on.
        row(1).performClick()
        idle()
        assertTrue(SettingsRepository.isVpnServerAutoSelect())
        assertNull(SettingsRepository.getCurrentVpnServerId())
        assertTrue(screen.isFinishing)
    }
}
