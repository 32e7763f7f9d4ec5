package adapters

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import vpn.free.best.bypass.restrictions.app.R

object StatusBindingAdapter {
    /**
     * Colours the connect button by the VPN state: 2 connected, 1 and 3 on the way, else not
     * connected.
     */
    @JvmStatic
    fun setStatus(button: MaterialButton, status: Int) {
        val color = when (status) {
            2 -> R.color.status_connected
            1, 3 -> R.color.status_connecting
            else -> R.color.status_not_connected
        }
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(button.context, color))
    }
}
