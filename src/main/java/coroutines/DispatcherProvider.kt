package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * App-wide scopes: main for view work, ad shows and timers; io for network, ping and list work.
 */
object DispatcherProvider {
    val main: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val io: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
