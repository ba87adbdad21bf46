/*
 * Turns stored ad events into the gateway's shape and posts them as one JSON batch with OkHttp,
 * reporting whether the backend accepted them.
 */
package adscommon

import analytics.AdAnalyticsEvents
import com.familydollar.R
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** An ad event as the telemetry gateway of the backend takes it. */
class GatewayEvent(
    val eventName: String,
    val time: String,
    val tenantId: String,
    val installId: String,
    val userId: String,
    val adImpressionId: String,
    val attributes: Map<String, String>,
)

/** The gateway form of a stored event; null for one without an ad impression id, which cannot be sent. */
fun StoredAdEvent.toGatewayEvent(): GatewayEvent? {
    /**
     * Example: attributes holding ad_impression_id "x" and placement_id "p" give an adImpressionId
     * of "x" and attributes with only placement_id. A missing or empty id gives null.
     */
    val adImpressionId = attributes[AdAnalyticsEvents.attributeName()]?.takeIf { it.isNotEmpty() } ?: return null
    return GatewayEvent(
        eventName,
        time.toString(),
        tenantId,
        installId,
        userId,
        adImpressionId,
        attributes - AdAnalyticsEvents.attributeName(),
    )
}

/**
 * One client is shared by all uploads, so OkHttp can reuse its connections and thread pool.
 */
private val gatewayClient = OkHttpClient()

/**
 * Posts [events] to the backend's ad telemetry gateway, `<api_base_url>ads/telemetry`. Returns
 * whether the backend took them; a refusal or no network is false.
 */
suspend fun uploadGatewayEvents(events: List<GatewayEvent>): Boolean {
    // An empty batch counts as uploaded, and no request is sent.
    if (events.isEmpty()) return true
    val baseUrl = appContext.getString(R.string.api_base_url)
    val body = JSONObject().put("events", JSONArray(events.map { event ->
        JSONObject()
            .put("eventName", event.eventName)
            .put("time", event.time)
            .put("tenantId", event.tenantId)
            .put("installId", event.installId)
            .put("userId", event.userId)
            .put("adImpressionId", event.adImpressionId)
            .put("attributes", JSONObject(event.attributes))
    }))
    val request = Request.Builder()
        .url(baseUrl + "ads/telemetry")
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .build()
    return try {
        // use closes the response body. Any status code from 200 to 299 counts as accepted.
        gatewayClient.newCall(request).execute().use { it.isSuccessful }
    } catch (e: IOException) {
        false
    }
}
