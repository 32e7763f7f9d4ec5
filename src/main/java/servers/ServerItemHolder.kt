package servers

import androidx.annotation.StringRes
import model.HomeState
import vpn.free.best.bypass.restrictions.app.ui.servers.VpnServersViewModel

/**
 * One row of the server list: a group header, the auto-select row, or a server.
 */
sealed class ServerItemHolder {
    data class Group(val key: String, @StringRes val titleRes: Int) : ServerItemHolder()

    object AutoSelect : ServerItemHolder()

    class ServerItem(
        private val server: HomeState,
        private val selected: Boolean,
        private val viewModel: VpnServersViewModel,
    ) : ServerItemHolder() {
        fun server() = server

        fun isSelected() = selected

        /** Pings through the view model, which measures each server once. */
        fun pinger(): Pinger = Pinger { viewModel.getServerMetric(it) }
    }
}

/** Measures a server's reply time in milliseconds. */
fun interface Pinger {
    fun ping(server: HomeState): Long
}
