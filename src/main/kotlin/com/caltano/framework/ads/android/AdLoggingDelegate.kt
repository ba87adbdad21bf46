/*
 * Builds an ad impression's attributes from a placement's placement id, ad id and impression id.
 * It adds the screen and any extra, then sends them as one event. Subclasses supply screenName or
 * replace logImpression.
 */
package com.caltano.framework.ads.android

import adscommon.adAnalyticsLogger
import adscommon.adImpressionAttributes
import adscommon.analyticsEventName
import analytics.AdAnalyticsEvents
import android.content.Context
import com.caltano.framework.domain.ads.AdPlacementWrapper

/**
 * Logs the ad events of the ad views: each impression goes as the ad analytics event to the app's
 * ad analytics logger, which keeps it as pending ad telemetry for the upload worker.
 */
open class AdLoggingDelegate {
    /** The screen the ads are shown on, sent with each event when known. */
    protected open val screenName: String? = null

    open fun logImpression(context: Context, placement: AdPlacementWrapper, extra: Any?) {
        // Copied into a mutable map so the optional keys below can be added.
        val attrs = adImpressionAttributes(
            placement.getPlacementId(),
            placement.getPlacement().getAdId(),
            placement.getPlacement().getAdImpressionId(),
        ).toMutableMap()
        // Each key is added only when its value is present, so a null screen name or extra leaves
        // that key out; extra is stored as its toString.
        screenName?.let { attrs["screen_name"] = it }
        extra?.let { attrs["extra"] = it.toString() }
        adAnalyticsLogger(context).logEvent(AdAnalyticsEvents.analyticsEventName(), attrs)
    }
}
