/*
 * Forwards token lookups and connection-start and connection-success events to the API from
 * ApiProvider, passing arguments through unchanged.
 */
package vpn.free.best.bypass.restrictions.app.data

import model.AuthToken
import api.ApiProvider

object AuthRepository {

    suspend fun getToken(type: Int, eventType: String?, email: String?): AuthToken? {
        // Returns whatever queryStatus yields, null included; nothing is cached here.
        return ApiProvider.api().queryStatus(type, eventType, email)
    }

    suspend fun connectStart(ip: String) {
        ApiProvider.api().connectStart(ip)
    }

    suspend fun connectSuccess(ip: String) {
        ApiProvider.api().connectSuccess(ip)
    }

}
