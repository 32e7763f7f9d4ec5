/*
 * Declares the backend calls a VPN client needs and builds the encrypted request token those calls
 * can send. Concrete subclasses supply the network methods, while this base class derives the
 * token from the Firebase installation id, the current time and an MD5 nonce.
 */
package vpn.free.best.bypass.restrictions.app.data.api

import android.content.Context
import android.util.Base64
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.suspendCancellableCoroutine
import java.security.MessageDigest
import kotlin.coroutines.resumeWithException
import crypto.ConfigCipher
import model.AuthToken
import model.HomeState
import model.IpInfo

abstract class FunctionsApi {
    abstract suspend fun isAvailable(): Boolean

    abstract suspend fun getIpInfo(): IpInfo?

    abstract suspend fun loadServers(): List<HomeState>

    abstract fun admobRevenue(revenue: Long, currency: String, type: Int, adUnitId: String)

    abstract suspend fun queryStatus(code: Int, clientId: String?, bookId: String?): AuthToken?

    abstract suspend fun connectSuccess(ip: String)

    abstract suspend fun connectStart(ip: String)

    // Device id, timestamp and an MD5 nonce as JSON, encrypted and Base64-encoded.
    suspend fun requestToken(context: Context): String {
        // Suspends until the Firebase task finishes, so any failure there is thrown out of
        // requestToken.
        val deviceId = getDeviceId()
        val millis = System.currentTimeMillis()
        // The nonce hashes "millis-deviceId", e.g. millis 5 and id "abc" give MD5("5-abc"),
        // binding the nonce to both other fields.
        val jsonString = """{"id":"$deviceId","timestamp":$millis,"nonce":"${md5Base64("$millis-$deviceId")}"}"""
        // NO_WRAP keeps the token on one line with no trailing newline.
        return Base64.encodeToString(
            ConfigCipher.encrypt(jsonString.toByteArray()), Base64.NO_WRAP
        )
    }

    /**
     * A 16-byte MD5 digest always encodes to 24 Base64 characters ending in "==".
     */
    fun md5Base64(msg: String): String =
        Base64.encodeToString(
            MessageDigest.getInstance("md5").digest(msg.toByteArray()), Base64.NO_WRAP
        )

    companion object {
        // Turns the Firebase task callbacks into a suspend call that resumes once.
        suspend fun getDeviceId(): String = suspendCancellableCoroutine { cont ->
            FirebaseInstallations.getInstance().id
                .addOnSuccessListener { id -> cont.resume(id, null) }
                .addOnFailureListener { err -> cont.resumeWithException(err) }
                .addOnCanceledListener {
                    // A canceled task becomes an exception, so the coroutine fails instead of
                    // waiting forever.
                    cont.resumeWithException(RuntimeException("getDeviceId task canceled."))
                }
        }
    }
}
