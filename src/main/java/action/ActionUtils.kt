package action

import android.content.Context
import x6.ServerNavigator

object ActionUtils {
    /** "Change" on the fail screen: pick another server. */
    fun performChange(context: Context) {
        ServerNavigator.openServers(context)
    }
}
