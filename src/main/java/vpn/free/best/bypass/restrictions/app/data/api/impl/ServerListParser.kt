package vpn.free.best.bypass.restrictions.app.data.api.impl

import android.util.Base64
import com.google.firebase.functions.HttpsCallableResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import crypto.ConfigCipher
import model.HomeState
import app.store.AdPrefs

/**
 * Any exception thrown here fails the task, which makes getServers fall back to the stored list.
 */
internal data object ServerListParser : Continuation<HttpsCallableResult, List<HomeState>> {
    override fun then(task: Task<HttpsCallableResult>): List<HomeState> {
        val data = task.result.data as String
        StringBuilder().append("getServers data: ").append(data)
        val json = ConfigCipher.decrypt(Base64.decode(data, Base64.DEFAULT)).toString(Charsets.UTF_8)
        // The JSON is stored only once it parses, so a broken list never replaces the kept one.
        return HomeState.parseList(json).also { AdPrefs.instance.setLastServers(json) }
    }
}
