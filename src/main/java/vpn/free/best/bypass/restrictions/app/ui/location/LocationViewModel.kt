/*
 * Exposes the repository's IP-info flow as LiveData, which is collected while an observer is
 * active.
 */
package vpn.free.best.bypass.restrictions.app.ui.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import model.IpInfo
import vpn.free.best.bypass.restrictions.app.data.IpInfoRepository

class LocationViewModel : ViewModel() {
    val ipInfoLiveData: LiveData<IpInfo?> = IpInfoRepository.getIpInfo().asLiveData()
}
