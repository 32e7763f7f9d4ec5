/*
 * Wraps a single API IP-info lookup in a cold Flow.
 */
package vpn.free.best.bypass.restrictions.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.IpInfo
import api.ApiProvider

object IpInfoRepository {

    fun getIpInfo(): Flow<IpInfo?> {
        return flow<IpInfo?> {
            emit(ApiProvider.api().getIpInfo())
        }
            .flowOn(Dispatchers.IO)
    }

}
