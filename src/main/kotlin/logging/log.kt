/*
 * Logs a throwable as a warning with key-value context.
 */
package logging

import android.util.Log

/** Logs this error with [message] and its [attrs]. */
fun Throwable.log(message: String, vararg attrs: Pair<String, String>) {
    // Each pair appends ", key=value": message "Save failed" with "id" to "7" logs "Save failed,
    // id=7".
    Log.w("App", message + attrs.joinToString("") { ", ${it.first}=${it.second}" }, this)
}
