package vpn.free.best.bypass.restrictions.app.data

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Runs a suspending call as the app does (off the main thread) while this test thread, Android's
 * main thread here, keeps its looper turning: Task listeners and Dispatchers.Main post to it.
 */
fun <T> awaitOnMain(timeoutMs: Long = 15_000, block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    idleMainUntil(timeoutMs) { result.isCompleted }
    return runBlocking { result.await() }
}

fun idleMainUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
