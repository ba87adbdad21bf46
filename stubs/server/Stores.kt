// The backend stand-in's store directory: stores near a place or matching a query, a store by its id, the chain's
// amenities. Data: stores.json, chain.json.
package server

import java.time.OffsetDateTime
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Stores within this many miles of the search point are "nearby". */
private const val NEARBY_MILES = 50.0

/**
 * `NearbyStores`: with `query`, the stores whose name, address, city, state or zip code holds it, measured from the
 * first of them; else the stores within [NEARBY_MILES] of `latitude`/`longitude`. Nearest first; `currentLocationDistance`
 * is measured from `latitude`/`longitude` when given.
 */
internal fun BackendStandIn.nearbyStores(variables: Map<String, Any?>): Map<String, Any> {
    val query = (variables["query"] as String?)?.trim().orEmpty()
    val lat = (variables["latitude"] as Number?)?.toDouble()
    val lng = (variables["longitude"] as Number?)?.toDouble()
    val (matches, center) = if (query.isNotEmpty()) {
        val found = stores.filter { store ->
            listOf("name", "address", "city", "state", "zipcode").any { (store[it] as String?)?.contains(query, ignoreCase = true) == true }
        }
        found to found.firstOrNull()?.let { it.lat() to it.lng() }
    } else {
        if (lat == null || lng == null) return errors("NearbyStores needs a query or a location", "stores")
        stores.filter { miles(lat, lng, it.lat(), it.lng()) <= NEARBY_MILES } to (lat to lng)
    }
    val nearby = matches.map { store ->
        val searchDistance = center?.let { miles(it.first, it.second, store.lat(), store.lng()) } ?: 0.0
        mapOf(
            "searchDistance" to searchDistance,
            "currentLocationDistance" to if (lat != null && lng != null) miles(lat, lng, store.lat(), store.lng()) else null,
            "distanceUnit" to "mi",
            "store" to storeEntry(store),
        )
    }.sortedBy { it["searchDistance"] as Double }
    return mapOf("data" to mapOf("stores" to mapOf("nearby" to nearby)))
}

/** `StoreDetails`: the store `storeId`, with hours, contacts and amenities; an unknown id is an error. */
internal fun BackendStandIn.storeDetails(variables: Map<String, Any?>): Map<String, Any> {
    val id = variables["storeId"] as String?
    val store = stores.find { it["id"] == id } ?: return errors("Store $id not found", "store")
    return mapOf("data" to mapOf("store" to storeEntry(store)))
}

/** `ChainConfiguration`: the chain's amenities (chain.json). */
internal fun BackendStandIn.chainConfiguration(): Map<String, Any> {
    val amenities = list(dataDir, "chain")
    val configuration = mapOf(
        "amenities" to amenities, "accessibility" to emptyList<Any>(), "defaultTimeZone" to "America/Chicago",
        "productEligibilities" to emptyList<Any>(), "shopperAppMinVersion" to null, "shopperAppRecommendedVersion" to null,
        "swiftlyServices" to emptyList<Any>(), "version" to "1",
    )
    return mapOf("data" to mapOf("chain" to mapOf("configuration" to configuration)))
}

private fun Map<String, Any?>.lat() = (this["latitude"] as Number).toDouble()
private fun Map<String, Any?>.lng() = (this["longitude"] as Number).toDouble()

/** Great-circle distance in miles. */
private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(a))
}

/** A store of stores.json in the shape of the store directory's store entry. */
private fun storeEntry(store: Map<String, Any?>): Map<String, Any?> {
    val hours = (store["hours"] as Map<*, *>? ?: emptyMap<String, Any>()).map { (day, time) ->
        mapOf("day" to day, "hours" to listOf(time))
    }
    val status = { value: Any? -> value?.let { mapOf("asOfDate" to OffsetDateTime.now().toString(), "status" to it) } }
    val phone = (store["phone"] as String?).orEmpty()
    val details = mapOf(
        "description" to "", "hours" to hours, "images" to emptyList<Any>(), "name" to store["name"],
        "nextStatus" to status(store["nextStatus"]), "status" to status(store["status"] ?: "OPEN"),
        "contactNumbers" to listOfNotNull(phone.takeIf { it.isNotEmpty() }?.let { mapOf("displayName" to "Phone", "imageId" to "phone", "intention" to "CALL", "value" to it) }),
        "websites" to emptyList<Any>(),
        "phoneNumbers" to listOfNotNull(phone.takeIf { it.isNotEmpty() }?.let { mapOf("description" to "Store", "value" to it) }),
    )
    return mapOf(
        "accessibility" to emptyList<Any>(), "address1" to (store["address"] as String).substringBefore(","), "address2" to null,
        "amenities" to (store["amenities"] ?: emptyList<Any>()), "chainId" to store["chainId"], "city" to store["city"],
        "country" to "US", "departmentDetails" to emptyList<Any>(), "language" to listOf("en"),
        "latitude" to store["latitude"], "longitude" to store["longitude"], "number" to store["storeNumber"],
        "payments" to emptyList<Any>(), "postalCode" to store["zipcode"], "primaryDetails" to details,
        "shoppingModes" to emptyList<Any>(), "state" to store["state"], "storeId" to store["id"],
        "swiftlyServices" to emptyList<Any>(), "timeZone" to store["timeZone"], "isHybrid" to false,
    )
}
