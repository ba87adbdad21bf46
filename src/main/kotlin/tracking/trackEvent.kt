/*
 * Writes an event's name with its screen, section and item to the debug log; nulls print as
 * "null".
 */
package tracking

import analytics.Analytics
import android.util.Log
import app.tracking.adobe.model.AdobeEvent

fun Analytics.trackEvent(event: AdobeEvent, screenName: String, section: String?, itemId: String?) {
    Log.d("Analytics", "${event.eventName} $screenName section=$section item=$itemId")
}
