// The backend's ad telemetry gateway, as the stand-in answers it: POST /ads/telemetry takes the
// app's pending ad events (impressions, clicks) and keeps them in memory.
package server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** What one stand-in's gateway received; [refuse] (set only by a test) makes it answer 503. */
class AdTelemetryGateway {
    val events = CopyOnWriteArrayList<Map<String, Any?>>()

    @Volatile
    var refuse = false
}

private val gateways = WeakHashMap<BackendStandIn, AdTelemetryGateway>()

val BackendStandIn.adTelemetry: AdTelemetryGateway
    get() = synchronized(gateways) { gateways.getOrPut(this) { AdTelemetryGateway() } }

private val bodyAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
)

private val requiredFields = listOf("eventName", "time", "tenantId", "installId", "userId", "adImpressionId")

/** `{"events": [...]}`: all events are kept, or none when one lacks a field the gateway needs. */
internal fun BackendStandIn.adTelemetryUpload(exchange: HttpExchange): Pair<Int, Any> {
    if (exchange.requestMethod != "POST") return 405 to mapOf("error" to "POST only")
    if (adTelemetry.refuse) return 503 to mapOf("error" to "ad telemetry gateway unavailable")
    val request = bodyAdapter.fromJson(exchange.requestBody.reader().readText())
    @Suppress("UNCHECKED_CAST")
    val events = request?.get("events") as List<Map<String, Any?>>? ?: return 400 to mapOf("error" to "no events")
    val invalid = events.indexOfFirst { event -> requiredFields.any { (event[it] as? String).isNullOrEmpty() } }
    if (invalid >= 0) return 400 to mapOf("error" to "event $invalid lacks one of $requiredFields")
    adTelemetry.events += events
    return 200 to mapOf("accepted" to events.size)
}
