package vpn.free.best.bypass.restrictions.app.data

import n6.AuthToken
import o6.ApiProvider

/**
 * Thin wrappers over the shared API; no dispatcher switch or error handling happens here.
 */
object AuthRepository {

    suspend fun getToken(type: Int, eventType: String, email: String): AuthToken {
        return ApiProvider.instance.api().queryStatus(type, eventType, email)
    }

    suspend fun sendStatus(tokenId: String) {
        ApiProvider.instance.api().fetchResponse(tokenId)
    }

    suspend fun connectSuccess(tokenId: String) {
        ApiProvider.instance.api().submitRequest(tokenId)
    }

}
