/*
 * Writes a screen name to the debug log under Analytics.
 */
package tracking

import analytics.Analytics
import android.util.Log

fun Analytics.trackScreen(name: String) {
    Log.d("Analytics", "screen $name")
}
