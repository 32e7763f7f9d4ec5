/*
 * Loads the server list from the API and times how long each server takes to answer a reachability
 * check. getServersSpeed starts one ping per server in parallel and pairs each server with its
 * result.
 */
package vpn.free.best.bypass.restrictions.app.data

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import model.HomeState
import api.ApiProvider
import java.net.InetAddress

object VpnServerRepository {

    /**
     * timeout is in milliseconds.
     */
    fun ping(server: HomeState, timeout: Int = 3000): Long {
        return pingHost(server.host, timeout)
    }

    fun getServers(): Flow<List<HomeState>> {
        return flow<List<HomeState>> {
            emit(ApiProvider.api().loadServers())
        }
            .flowOn(Dispatchers.IO)
    }

    suspend fun getServersSpeed(
        servers: List<HomeState>,
        timeout: Int
    ): List<Pair<HomeState, Deferred<Long>>> {
        return withContext(Dispatchers.IO) {
            servers.map {
                // withContext waits for all its child coroutines, so every returned Deferred has
                // already completed.
                it to async {
                    ping(it, timeout)
                }
            }
        }
    }

    fun pingHost(host: String, timeout: Int): Long {
        val start = System.currentTimeMillis()
        try {
            // Elapsed time includes the DNS lookup; an unreachable host reports the timeout, 3000
            // with the default.
            return if (InetAddress.getByName(host).isReachable(timeout)) {
                System.currentTimeMillis() - start
            } else timeout.toLong()
        } catch (e: Throwable) {
            // unreachable or unresolvable host counts as the full timeout
        }
        return timeout.toLong()
    }
}
