/*
 * Log-only analytics sink: each event is written at info level along with its attributes.
 */
package analytics

/** The app's analytics sink; no analytics service is wired in, so events go to the log (see `tracking`). */
object Analytics {
    /** Logs the event [name] with its [attributes]. */
    fun logEvent(name: String, attributes: Map<String, String>) {
        android.util.Log.i("Analytics", "$name $attributes")
    }
}
