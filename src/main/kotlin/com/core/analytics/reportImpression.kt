package com.core.analytics

import com.analytics.tracking.core.AnalyticsTracker

/** The screen [screenName] (the class [source]) was shown to the shopper. */
fun AnalyticsTracker.reportImpression(screenName: String, source: String) =
    log("impression", mapOf("screen" to screenName, "source" to source))
