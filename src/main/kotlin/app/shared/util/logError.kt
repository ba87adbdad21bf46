/*
 * Writes the message and throwable to the log at warning level.
 */
package app.shared.util

import android.util.Log

/** Logs a handled error with what was being done. */
fun logError(throwable: Throwable, message: String) {
    Log.w("logError", message, throwable)
}
