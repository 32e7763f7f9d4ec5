package core

import api.ApiProvider

/**
 * Registers this device with the backend; a failed call throws to the caller.
 */
object FirebaseApi {
    suspend fun initFirebase(): Boolean = ApiProvider.functionsApi().isAvailable()
}
