/*
 * Filters analytics events down to tracked ad events and forwards them to the ad telemetry
 * repository. Attributes given to setGlobalAttribute are merged under each event's own attributes,
 * with per-event values winning. Tenant, user and install IDs are then pulled out of the merged
 * map and passed as separate arguments. A missing user or install ID throws, so those attributes
 * must be present before the first tracked event.
 */
package com.caltano.framework.ads.data

import adscommon.AdTelemetryRepository
import adscommon.analyticsEventName
import adscommon.attributeName
import adscommon.defaultTenantId
import adscommon.instance
import adscommon.onEventLogged

import analytics.AdAnalyticsEvents
import analytics.AnalyticsEventLogger

import time.TimeProvider

/**
 * Passes tracked ad analytics events to [AdTelemetryRepository]
 */
class SwiftlyAnalyticsEventLogger : AnalyticsEventLogger {
    /**
     * The empty companion gives extension functions such as createName a receiver to be called on.
     */
    companion object {}

    /**
     * Holds the global attributes; setting a key again keeps only the last value.
     */
    private val attributes = hashMapOf<String, String>()

    override fun logEvent(
        eventName: String,
        attrs: Map<String, String>,
    ) {
        if (!isTrackedEvent(eventName)) {
            return
        }

        // A tracked event without the ad attribute throws IllegalArgumentException.
        require(attrs.containsKey(AdAnalyticsEvents.attributeName())) {
            "SwiftlyAnalyticsEventLogger must only log analytics with attr: '${AdAnalyticsEvents.attributeName()}'"
        }

        // Working on a copy means removing the ID keys below never touches the stored globals.
        val attrsWithGlobals = attributes.toMutableMap()
        attrsWithGlobals.putAll(attrs)

        // This check fails only when the event has no TenantId and defaultTenantId() also returns
        // null.
        val tenantId =
            checkNotNull(
                attrsWithGlobals.remove("TenantId") ?: defaultTenantId(),
            ) { "TenantId attr must be set" }
        val userId = checkNotNull(attrsWithGlobals.remove("SwiftlyUserId")) { "SwiftlyUserId attr must be set" }
        val installId = checkNotNull(attrsWithGlobals.remove("InstallId")) { "InstallId attr must be set" }

        // The attributes left after the three IDs are removed become the event attributes, and an
        // ad_action event is recorded under the name click.
        client.recordEvent(
            TimeProvider.now(),
            tenantId,
            installId,
            userId,
            mapEventName(eventName),
            attrsWithGlobals,
        )

        onEventLogged()
    }

    private fun isTrackedEvent(eventName: String) =
        eventName == "ad_action" || eventName == AdAnalyticsEvents.analyticsEventName()

    /**
     * Maps the ad click event name ad_action to click; every other name stays the same.
     */
    private fun mapEventName(eventName: String) =
        when (eventName) {
            "ad_action" -> "click"
            else -> eventName
        }

    override fun setGlobalAttribute(
        attrName: String,
        attrValue: String,
    ) {
        attributes[attrName] = attrValue
    }

    override fun name(): String = "swiftly_analytics"

    /**
     * Looked up on every access instead of being held in a field.
     */
    val client: AdTelemetryRepository
        get() = AdTelemetryRepository.instance()
}
