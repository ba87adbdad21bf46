package com.analytics.tracking.core

import android.util.Log

/** The screens' analytics events; no analytics service is wired in, so they go to the log. */
object AnalyticsTracker {
    fun log(event: String, attributes: Map<String, String?>) {
        Log.d("Analytics", "$event $attributes")
    }
}
