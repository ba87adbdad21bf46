/*
 * Writes a screen view with its class name to the debug log.
 */
package tracking

import analytics.Analytics
import android.util.Log

fun Analytics.logScreenView(screenName: String, className: String) {
    Log.d("Analytics", "screen_view $screenName ($className)")
}
