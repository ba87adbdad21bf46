/*
 * Writes an error event with its attributes to the error log.
 */
package analytics

import android.util.Log

/** Reports an error event to the log, with its attributes. */
fun logError(message: String, eventAttributes: Map<String, String> = emptyMap()) {
    Log.e("Analytics", "error: $message $eventAttributes")
}
