// The backend stand-in's answers for the app's process-level parts: the Airship inbox's messages
// (GET /messages?tags=…), the device's push token (POST /pushtokens) and a page's ads by slot (the
// AdCollection query).
package server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

private val pushTokenStore = WeakHashMap<BackendStandIn, CopyOnWriteArrayList<Map<String, Any?>>>()

/** The push tokens this stand-in received, in order. */
val BackendStandIn.pushTokens: MutableList<Map<String, Any?>>
    get() = synchronized(pushTokenStore) { pushTokenStore.getOrPut(this) { CopyOnWriteArrayList() } }

private val bodyAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
)

/** `{"token", "platform"}`: kept; a body without a token is refused. */
internal fun BackendStandIn.savePushToken(exchange: HttpExchange): Pair<Int, Any> {
    if (exchange.requestMethod != "POST") return 405 to mapOf("error" to "POST only")
    val body = bodyAdapter.fromJson(exchange.requestBody.reader().readText()).orEmpty()
    if ((body["token"] as? String).isNullOrEmpty()) return 400 to mapOf("error" to "no token")
    pushTokens += body
    return 200 to mapOf("registered" to body["token"])
}

/**
 * The inbox of a channel with the tags `tags` (comma-separated): the messages of data/messages.json
 * for everyone (no `tag`) or for one of those tags, newest first.
 */
internal fun BackendStandIn.inboxMessages(exchange: HttpExchange): Pair<Int, Any> {
    val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
    val tags = query["tags"].orEmpty().split(",").filter { it.isNotEmpty() }.toSet()
    val messages = list(dataDir, "messages").filter { it["tag"] == null || it["tag"] in tags }
        .sortedByDescending { it["sentDate"] as String }
        .map { it - "tag" }
    return 200 to mapOf("messages" to messages)
}

/** The ads of the page `pageId` of the ads site `siteId` (data/ads.json), grouped by slot. */
internal fun BackendStandIn.adCollection(variables: Map<String, Any?>): Map<String, Any> {
    val pageAds = list(dataDir, "ads").filter { it["siteId"] == variables["siteId"] && it["pageId"] == variables["pageId"] }
    val slots = pageAds.groupBy { it["slot"] as String }.map { (slot, ads) ->
        val placements = ads.map { it - listOf("siteId", "slot", "pageId") }
        mapOf("slot" to slot, "ads" to mapOf("adRef" to placements.first()["placementId"], "adList" to placements))
    }
    return mapOf("data" to mapOf("adCollection" to slots))
}
