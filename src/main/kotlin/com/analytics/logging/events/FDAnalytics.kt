package com.analytics.logging.events

/** The Family Dollar analytics events: errors go to the app's error log with their attributes. */
object FDAnalytics {
    fun logError(message: String, attributes: Map<String, String>) = analytics.logError(message, attributes)
}
