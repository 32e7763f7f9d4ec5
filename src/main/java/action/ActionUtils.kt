package action

import android.content.Context
import app.navigation.ServerNavigator

object ActionUtils {
    /** "Change" on the fail screen: pick another server. */
    fun performChange(context: Context) {
        ServerNavigator.openServers(context)
    }
}
