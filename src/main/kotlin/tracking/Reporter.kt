/*
 * Reports an error message by writing it to the error log.
 */
package tracking

import android.util.Log

/** Reports an unexpected state (no crash service is wired in: the log). */
object Reporter {
    fun reportError(message: String) {
        Log.e("Reporter", message)
    }
}
