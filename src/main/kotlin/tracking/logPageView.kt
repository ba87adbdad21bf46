/*
 * Writes a page view to the debug log under the Analytics tag.
 */
package tracking

import analytics.Analytics
import android.util.Log

fun Analytics.logPageView(screenName: String, pageType: String, path: String) {
    Log.d("Analytics", "page_view $screenName type=$pageType path=$path")
}
