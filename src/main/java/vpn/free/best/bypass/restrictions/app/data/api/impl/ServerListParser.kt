package vpn.free.best.bypass.restrictions.app.data.api.impl

import android.util.Base64
import c3.s_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import crypto.ConfigCipher
import model.HomeState
import app.store.AdPrefs

/**
 * Any exception thrown here fails the task, which makes getServers fall back to the stored list.
 */
internal data object ServerListParser : Continuation<s_2, List<HomeState>> {
    override fun then(task: Task<s_2>): List<HomeState> {
        val data = task.result.a() as String
        StringBuilder().append("getServers data: ").append(data)
        val json = ConfigCipher.decrypt(Base64.decode(data, 0)).toString(o5.c_2.b)
        // The JSON is stored before parsing, so it is kept even if parsing then fails.
        AdPrefs.instance.setLastServers(json)
        return HomeState.parseList(json)
    }
}
