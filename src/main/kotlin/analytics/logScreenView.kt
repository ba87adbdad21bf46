/*
 * Writes a screen view as a single debug log line with its type, title and referrer.
 */
package analytics

import android.util.Log
import tracking.ScreenTracker

/** Logs a page view of [screenName] (page [pageType], title [pageTitle], referrer [urlRef]). */
fun ScreenTracker.logScreenView(pageType: String, pageTitle: String, urlRef: String, screenName: String) {
    Log.d("Analytics", "screen_view $screenName ($pageType) title=$pageTitle ref=$urlRef")
}
