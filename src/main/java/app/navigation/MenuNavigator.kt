package app.navigation

import android.content.Context
import android.content.Intent
import app.store.AdPrefs
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import vpn.free.best.bypass.restrictions.app.ui.report.ReportActivity

object MenuNavigator {
    /**
     * Opens the connection report with whether the VPN is connected and the current server's ip.
     */
    fun openMenu(context: Context) {
        val serverId = SettingsRepository.getCurrentVpnServerId()
        context.startActivity(
            Intent(context, ReportActivity::class.java)
                .putExtra("isStarted", TrekVpnService.getState() == 2)
                .putExtra("ip", AdPrefs.getServers().firstOrNull { it.id == serverId }?.ip)
        )
    }
}
