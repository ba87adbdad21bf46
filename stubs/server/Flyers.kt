// The backend stand-in's storefront documents: the pages of a weekly-ad flyer, at its sfml_url.
package server

import com.sun.net.httpserver.HttpExchange

/**
 * `GET /flyers/<id>.sfml`: the flyer `<id>` of flyers.json as its pages (flyerpages.json, by
 * number), each with its headline and its items (flyeritems.json: name, price). Unknown is 404.
 */
internal fun BackendStandIn.storefront(exchange: HttpExchange): Pair<Int, Any> {
    val id = exchange.requestURI.path.removePrefix("/flyers/").removeSuffix(".sfml")
    val flyer = flyers.find { it["id"] == id } ?: return 404 to mapOf("error" to "Unknown flyer $id")
    val items = list(dataDir, "flyeritems").associateBy { it["id"] }
    val pages = list(dataDir, "flyerpages")
        .filter { it["flyerId"] == id }
        .sortedBy { (it["number"] as Number).toInt() }
        .map { page ->
            mapOf(
                "number" to (page["number"] as Number).toInt(),
                "headline" to page["headline"],
                "items" to (page["itemIds"] as List<*>).mapNotNull { items[it] }.map { mapOf("name" to it["name"], "price" to it["price"]) },
            )
        }
    val name = (flyer["external_display_name"] as String?)?.takeIf { it.isNotBlank() } ?: flyer["name"]
    return 200 to mapOf("flyerId" to id, "name" to name, "pages" to pages)
}
