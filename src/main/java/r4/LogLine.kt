package r4

import com.orhanobut.logger.Logger

/** Writes one debug line to the app log. */
fun logLine(message: String) {
    Logger.d(message)
}
