/*
 * Sends one screen_view event; a null class or item id goes into the map as a null value.
 */
package shared.core.analytics

import com.analytics.tracking.core.AnalyticsTracker

/** Logs a screen view: its name, the screen class (if any) and the item it shows (if any). */
fun AnalyticsTracker.trackScreen(name: String, screenClass: String?, itemId: String?) {
    log("screen_view", mapOf("screen" to name, "class" to screenClass, "itemId" to itemId))
}
