package vpn.free.best.bypass.restrictions.app.ui.report

import androidx.lifecycle.ViewModel
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository

class ReportViewModel : ViewModel() {
    /** When the current connection came up (HomeViewModel.recordConnectTime). */
    val startTime: Long = SettingsRepository.getConnectedTime()
}
