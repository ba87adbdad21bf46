/*
 * Sends a handled exception to the warning log, with its attributes as the message.
 */
package lib.diagnostics.error.reporting

import android.util.Log

/** Reports a handled exception with its context. */
fun logException(e: Throwable, attributes: Map<String, String>) {
    Log.w("logException", attributes.toString(), e)
}
