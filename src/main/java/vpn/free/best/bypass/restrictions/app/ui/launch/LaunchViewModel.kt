/*
 * Starts Firebase on the IO dispatcher without blocking the caller, and swallows any Exception it
 * throws.
 */
package vpn.free.best.bypass.restrictions.app.ui.launch

import androidx.lifecycle.ViewModel
import coroutines.DispatcherProvider
import core.FirebaseApi
import kotlinx.coroutines.launch

class LaunchViewModel : ViewModel() {

    fun register() {
        DispatcherProvider.io.launch {
            try {
                FirebaseApi.initFirebase()
            } catch (ignore: Exception) {
                // Failures are ignored
            }
        }
    }
}
