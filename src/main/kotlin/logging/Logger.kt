/*
 * Writes messages to the Android info log under the tag Logger.
 */
package logging

import android.util.Log

/** The app's diagnostic log. */
object Logger {
    fun log(message: String) {
        Log.i("Logger", message)
    }
}
