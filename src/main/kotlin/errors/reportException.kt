/*
 * Logs a handled exception and its message at warning level.
 */
package errors

import android.util.Log

/** Reports a handled exception with what was being done (no crash service is wired in: the log). */
fun reportException(throwable: Throwable, message: String) {
    Log.w("reportException", message, throwable)
}
