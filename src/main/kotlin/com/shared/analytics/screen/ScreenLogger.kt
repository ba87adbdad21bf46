/*
 * Keeps the session, customer and package name so that each logScreen call sends one screen_view
 * event carrying all five attributes.
 */
package com.shared.analytics.screen

import android.content.Context
import com.analytics.tracking.core.AnalyticsTracker

/** Logs the screens of one game session (its session and customer go with each screen event). */
class ScreenLogger(context: Context, private val sessionId: String, private val customerId: String) {
    /**
     * Read once at construction and sent with every event.
     */
    private val appName = context.applicationInfo.packageName

    fun logScreen(screenName: String, className: String) {
        AnalyticsTracker.log(
            "screen_view",
            mapOf("app" to appName, "screen" to screenName, "class" to className, "sessionId" to sessionId, "customerId" to customerId)
        )
    }
}
