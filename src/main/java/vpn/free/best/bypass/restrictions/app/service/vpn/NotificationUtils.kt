/*
 * Builds and posts the one notification that shows the VPN state. It reuses a single channel and a
 * single id, so each call replaces the notification already shown instead of adding another.
 */
package vpn.free.best.bypass.restrictions.app.service.vpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity

object NotificationUtils {
    private const val CHANNEL_ID = "TrekVpnService"
    private const val NOTIFICATION_ID = 1

    /**
     * Updates the VPN service's notification (same channel and id) to the connected server or to
     * disconnected.
     */
    fun updateNotification(context: Context, connected: Boolean, serverName: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O on. The channel is created on the first
        // call and reused afterwards, and its id also serves as its visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // serverName is used only when connected; the disconnected text ignores it.
        val text = if (connected) context.getString(R.string.notification_connected, serverName)
        else context.getString(R.string.notification_disconnected)
        // A tap opens HomeActivity. With request code 0 and the same intent, each call gets back
        // the same immutable PendingIntent.
        val contentIntent = PendingIntent.getActivity(
            context, 0, Intent(context, HomeActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_tile)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(contentIntent)
            .build()
        // Posting under the same id replaces the notification already shown with that id.
        manager.notify(NOTIFICATION_ID, notification)
    }
}
