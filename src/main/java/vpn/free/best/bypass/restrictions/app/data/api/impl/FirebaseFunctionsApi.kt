/*
 * Sends app events and queries to named Firebase HTTPS callable functions and turns their replies
 * into app models. Most requests first get a client token through requestToken and send it as
 * x_client_token. The suspending queries turn the callback-based Task API into coroutines with
 * suspendCancellableCoroutine and resume once, from either the success or the failure listener.
 * Most failures resume with null or a fallback value, but isAvailable throws. Server lists are
 * decoded by ServerListParser, and both the revenue report and the fallback in loadServers read
 * the server list kept in AdPrefs.
 */
package vpn.free.best.bypass.restrictions.app.data.api.impl

import android.content.Context
import android.util.Log
import analytics.Analytics
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import coroutines.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import model.AuthToken
import model.HomeState
import model.IpInfo
import app.store.AdPrefs
import app.store.DeviceUtils
import vpn.free.best.bypass.restrictions.app.data.SettingsRepository
import vpn.free.best.bypass.restrictions.app.data.api.FunctionsApi
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException

internal class FirebaseFunctionsApi(context: Context) : FunctionsApi() {

    /**
     * Context kept for requestToken and for the DeviceUtils lookups in isAvailable.
     */
    private val appContext = context

    private val functions = Firebase.functions

    override fun admobRevenue(revenue: Long, currency: String, type: Int, adUnitId: String) {
        // The work is launched on the IO dispatcher and the method returns at once, so the caller
        // sees no result or error; the outcome reaches only the listeners.
        DispatcherProvider.io.launch {
            // Every value is sent as a string, so revenue 1500 is sent as "1500"; ip is empty
            // unless findSelectedServerIp finds the current server.
            val data = mapOf(
                "revenue" to revenue.toString(),
                "currency" to currency,
                "ad_unit_id" to adUnitId,
                "ip" to findSelectedServerIp(),
                "adid" to AdPrefs.instance.getAdId()
            )
            functions.getHttpsCallable("admob_revenue2")
                .call(data)
                .addOnSuccessListener {
                }
                .addOnSuccessListener { result ->
                    StringBuilder().append("admob_revenue success: ").append(result.data)
                }
                .addOnFailureListener { error ->
                    StringBuilder().append("admob_revenue error: ").append(error)
                }
        }

    }

    override suspend fun connectStart(ip: String) {
        // The token is fetched before the callable is built, so if requestToken throws, no request
        // is sent.
        val token: String = requestToken(appContext)
        // The Task is not awaited, so the function returns as soon as the call is issued, and
        // continueWith logs the reply later.
        functions
            .getHttpsCallable("connect_request")
            .withTimeout(1L, TimeUnit.MINUTES)
            .call(mapOf<String, Any>("x_client_token" to token, "ip" to ip))
            .continueWith { task ->
                Log.d("FirebaseFunctionsApi", "connectStart: ${task.result.data as String}")
            }
    }

    override suspend fun connectSuccess(ip: String) {
        // Same flow as connectStart, sent to connect_success.
        val token: String = requestToken(appContext)
        functions
            .getHttpsCallable("connect_success")
            .withTimeout(1L, TimeUnit.MINUTES)
            .call(mapOf<String, Any>("x_client_token" to token, "ip" to ip))
            .continueWith { task ->
                Log.d("FirebaseFunctionsApi", "connectSuccess: ${task.result.data as String}")
            }
    }

    /**
     * Resumes with null on any call failure instead of throwing, so callers must handle a missing
     * IpInfo.
     */
    override suspend fun getIpInfo(): IpInfo? = suspendCancellableCoroutine { cont ->
        functions
            .getHttpsCallable("ipinfo")
            .call()
            .addOnSuccessListener { result ->
                val data = result.data as Map<String, String>
                // Each field is cast to String, so the reply must carry all six keys as strings; a
                // missing key or another type makes a cast throw before cont.resume is reached.
                val ip = data["clientIP"] as String
                val ipCountryCode = data["countryCode"] as String
                val ipCountryName = data["countryName"] as String
                val ipCityName = data["cityName"] as String
                val ipLongitude = data["longitude"] as String
                val ipLatitude = data["latitude"] as String
                cont.resume(
                    IpInfo(
                        ip = ip,
                        ipCountryCode = ipCountryCode,
                        ipCountryName = ipCountryName,
                        ipCityName = ipCityName,
                        ipLongitude = ipLongitude,
                        ipLatitude = ipLatitude
                    )
                ) {}
                Analytics.logEvent("ipinfo_success")
            }
            .addOnFailureListener {
                Analytics.logEvent("ipinfo_error")
                cont.resume(null) {}
            }
    }

    override suspend fun loadServers(): List<HomeState> {
        // The token is the only argument sent to the servers function.
        val token: String = requestToken(appContext)

        return suspendCancellableCoroutine { cont ->
            functions
                .getHttpsCallable("servers")
                .withTimeout(1L, TimeUnit.MINUTES)
                .call(mapOf<String, Any>("x_client_token" to token))
                .continueWith(ServerListParser)
                .addOnSuccessListener { v ->
                    Analytics.logEvent("server_success")
                    // v is the list that ServerListParser returned after it decrypted and parsed
                    // the reply, and that parser has already stored the JSON in AdPrefs.
                    cont.resume(v) {}
                }
                .addOnFailureListener {
                    Analytics.logEvent("server_error")
                    // Any failure falls back to the servers kept in AdPrefs. This includes the
                    // one-minute timeout and an error thrown inside ServerListParser, because an
                    // exception in continueWith fails the chained Task.
                    cont.resume(
                        AdPrefs.instance.getServers()
                    ) {}
                }
        }
    }

    override suspend fun queryStatus(type: Int, sku: String?, purchaseToken: String?): AuthToken? {
        // typ is always sent as subs; type goes out as serverTyp and is also copied into the
        // returned AuthToken.
        val deviceId = FunctionsApi.getDeviceId()
        val token: String = requestToken(appContext)
        StringBuilder().append("getToken sku: ").append(sku).append(", ").append(purchaseToken).append(", ").append(type).append(", ").append(deviceId)
        return suspendCancellableCoroutine { cont ->
            functions
                .getHttpsCallable("auth")
                .call(
                    mapOf<String, Any?>(
                        "sku" to sku,
                        "typ" to "subs",
                        "purchaseToken" to purchaseToken,
                        "serverTyp" to type,
                        "deviceId" to deviceId,
                        "x_client_token" to token
                    )
                )
                .addOnSuccessListener { result ->
                    StringBuilder().append("getToken data: ").append(result.data)
                    val data = result.data as Map<*, *>
                    // code must arrive as an Int or the cast throws. For example, 1003 goes on to
                    // build a token, while 401 resumes with null and skips the token_success
                    // event.
                    val code = data["code"] as Int
                    // Only 200 and 1003 count as a successful response
                    if (code != 200 && code != 1003) {
                        return@addOnSuccessListener cont.resume(null) {}
                    }
                    Analytics.logEvent("token_success")
                    val authToken = data["token"] as String
                    // expiredTime is passed unchanged as expiredIn.
                    val expiredTime = data["expiredTime"] as Int
                    return@addOnSuccessListener cont.resume(
                        AuthToken(
                            type = type,
                            value = authToken,
                            expiredIn = expiredTime
                        )
                    ) {}
                }
                .addOnFailureListener {
                    Analytics.logEvent("token_error")
                    // A failed call also ends in null, the same as a rejected code, so callers
                    // cannot tell the two cases apart.
                    cont.resume(null) {}
                }
        }
    }

    override suspend fun isAvailable(): Boolean {
        // The payload is built before suspending, so the token request and the device lookups
        // finish first; AppVersion is the version code turned into a string.
        val data = mapOf<String, Any>(
            "UUID" to DeviceUtils.getOrCreateInstallId(appContext),
            "ProductId" to "20005",
            "Os" to "android",
            "OsVersion" to DeviceUtils.getAndroidVersion(),
            "DeviceModel" to DeviceUtils.getDeviceModel(),
            "AppVersion" to DeviceUtils.getVersionCode(appContext).toString(),
            "LangCode" to DeviceUtils.getLocaleLanguage(appContext),
            "x_client_token" to requestToken(appContext)
        )

        return suspendCancellableCoroutine { cont ->
            functions
                .getHttpsCallable("register")
                .call(data)
                .addOnSuccessListener { result ->
                    StringBuilder().append("register data: ").append(result.data)
                    // A missing or null is_vip gives false; unlike the other queries, a failed
                    // call resumes with the exception, so the caller receives it.
                    val data = result.data as Map<String, Boolean>
                    val isVip = data["is_vip"]
                    return@addOnSuccessListener cont.resume(isVip ?: false) {}
                }
                .addOnFailureListener { cont.resumeWithException(it) }
        }
    }

    // The selected server's IP is only reported while the VPN service is in state 2
    private fun findSelectedServerIp(): String {
        val state = TrekVpnService.getState()
        return if (state != 2) {
            ""
        } else {
            // Stored servers are matched by id against the current server id; if none matches, the
            // result is also an empty string.
            AdPrefs.instance.getServers().find {
                it.id == SettingsRepository.getCurrentVpnServerId()
            }?.ip ?: ""
        }
    }

    companion object
}
