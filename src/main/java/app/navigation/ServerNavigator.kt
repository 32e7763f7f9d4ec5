package app.navigation

import android.content.Context
import android.content.Intent
import vpn.free.best.bypass.restrictions.app.ui.servers.VpnServersActivity

object ServerNavigator {
    /** Opens the server list. */
    fun openServers(context: Context) {
        context.startActivity(Intent(context, VpnServersActivity::class.java))
    }
}
