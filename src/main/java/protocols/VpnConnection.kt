package protocols

import android.app.PendingIntent
import android.net.VpnService
import android.os.ParcelFileDescriptor

/**
 * One VPN tunnel of some protocol. The subclass reports the established tun descriptor or an
 * error code through the listeners the service sets.
 */
abstract class VpnConnection(protected val mConnectionConfig: Config) {

    class Config(
        val connectionId: Int,
        val service: VpnService,
        val configureIntent: PendingIntent,
        val host: String,
        val password: String,
        val port: Int,
        val token: String
    )

    var errorListener: ((Int) -> Unit)? = null
    var establishedListener: ((ParcelFileDescriptor) -> Unit)? = null

    fun setOnSuccessListener(listener: (ParcelFileDescriptor) -> Unit): VpnConnection {
        establishedListener = listener
        return this
    }

    fun setOnErrorListener(listener: (Int) -> Unit): VpnConnection {
        errorListener = listener
        return this
    }

    abstract fun disconnect()

    abstract fun updateToken(token: String)
}
