/*
 * Shared helpers for the ads layer. They cover the ads layer's application context, the names and
 * attributes used for ad analytics, and one analytics logger per app. That logger tags every event
 * with an install id stored in preferences.
 */
package adscommon

import analytics.AdAnalyticsEvents
import analytics.AnalyticsEventLogger
import android.content.Context
import android.util.Log
import com.caltano.framework.ads.data.SwiftlyAnalyticsEventLogger
import com.familydollar.R
import java.util.UUID

/** The application context of the ads layer, set at app start by AndroidAdsContextInitializer. */
lateinit var appContext: Context

/** The unique name of the periodic work that uploads pending ad telemetry. */
fun SwiftlyAnalyticsEventLogger.Companion.createName(): String = "swiftly_ads_pending_telemetry_upload"

/** The name of the ad analytics event (an ad impression). */
fun AdAnalyticsEvents.Companion.analyticsEventName(): String = "ad_impression"

/** The attribute every ad analytics event carries: the id of the ad's impression. */
fun AdAnalyticsEvents.Companion.attributeName(): String = "ad_impression_id"

/** The tenant (retailer) of the app's ads, from the resource `swiftly_ads_tenant_id`. */
fun AnalyticsEventLogger.defaultTenantId(): String? =
    appContext.getString(R.string.swiftly_ads_tenant_id).takeIf { it.isNotEmpty() }

/** Reports that an event went to the pending ad telemetry. */
fun AnalyticsEventLogger.onEventLogged() {
    // This goes through instance(), which reads appContext, so the lateinit must be set before any
    // event is logged.
    val repository = AdTelemetryRepository.instance()
    Log.d("AdTelemetry", "${name()}: ${repository.pendingCount()} ad telemetry events pending")
}

/** The attributes of an ad impression event. */
fun adImpressionAttributes(placementId: String, adId: String, adImpressionId: String): Map<String, String> =
    mapOf(
        "placement_id" to placementId,
        "ad_id" to adId,
        AdAnalyticsEvents.attributeName() to adImpressionId,
    )

/**
 * Caches the logger together with the application context it was created for.
 */
private var logger: Pair<Context, SwiftlyAnalyticsEventLogger>? = null

/**
 * The app's ad analytics logger. Its global attributes name this install (an id made once per
 * install and kept in the app's preferences); the shopper is anonymous, so the install id is also
 * the user id.
 */
@Synchronized
fun adAnalyticsLogger(context: Context): AnalyticsEventLogger {
    // The cache is keyed by the application context, so calls from any activity or service share
    // one logger.
    val app = context.applicationContext
    logger?.let { (loggerContext, it) -> if (loggerContext === app) return it }
    // The id is read or created once, so both global attributes carry the same value.
    val installId = installId(app)
    return SwiftlyAnalyticsEventLogger().apply {
        setGlobalAttribute("InstallId", installId)
        setGlobalAttribute("SwiftlyUserId", installId)
        logger = app to this
    }
}

private fun installId(context: Context): String {
    val preferences = context.getSharedPreferences("ad_telemetry", Context.MODE_PRIVATE)
    // The first call stores a new random UUID. apply writes to disk asynchronously, but later
    // reads in this process see the in-memory value at once.
    return preferences.getString("install_id", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("install_id", it).apply() }
}
