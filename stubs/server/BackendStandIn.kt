// The backend stand-in: the real backend cannot be had, so this small HTTP server on 127.0.0.1 answers
// the app's calls from the JSON data files in stubs/server/data (read relative to the project directory).
package server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * `POST /graphql` answers by operationName (RankedOffers, ClaimOffer) from the request's variables;
 * `GET /flyers?storeId=…` lists the flyers of a store. Clipped offers are kept in memory.
 * Port 0 picks a free port; [port] tells which one was taken.
 */
class BackendStandIn(private val requestedPort: Int = 8765, internal val dataDir: File = File("stubs/server/data")) {

    private val json = Moshi.Builder().build().adapter<Any>(Any::class.java)
    private val mapAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    /** A data file is `{"about": "…", "<its name>": [items]}`. */
    @Suppress("UNCHECKED_CAST")
    internal fun list(dataDir: File, name: String) =
        (json.fromJson(File(dataDir, "$name.json").readText()) as Map<String, Any?>)[name] as List<Map<String, Any?>>

    internal val offers = list(dataDir, "offers")
    internal val stores = list(dataDir, "stores")
    internal val flyers = list(dataDir, "flyers")

    /** offer id → when it was clipped. */
    internal val claims = mutableMapOf<String, String>()

    private var server: HttpServer? = null

    val port: Int get() = checkNotNull(server).address.port

    fun start(): BackendStandIn {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0).apply {
            createContext("/graphql") { exchange -> answer(exchange) { graphql(exchange) } }
            createContext("/flyers") { exchange -> answer(exchange) { flyers(exchange) } }
            createContext("/flyers/") { exchange -> answer(exchange) { storefront(exchange) } }
            createContext("/ads/telemetry") { exchange -> answer(exchange) { adTelemetryUpload(exchange) } }
            createContext("/identity/") { exchange -> answer(exchange) { identityCall(exchange) } }
            createContext("/messages") { exchange -> answer(exchange) { inboxMessages(exchange) } }
            createContext("/pushtokens") { exchange -> answer(exchange) { savePushToken(exchange) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange, reply: () -> Pair<Int, Any>) {
        val (code, body) = reply()
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun graphql(exchange: HttpExchange): Pair<Int, Any> {
        if (exchange.requestMethod != "POST") return 405 to mapOf("error" to "POST only")
        val request = checkNotNull(mapAdapter.fromJson(exchange.requestBody.reader().readText()))
        @Suppress("UNCHECKED_CAST")
        val variables = request["variables"] as Map<String, Any?>? ?: emptyMap()
        return 200 to when (val operation = request["operationName"]) {
            "RankedOffers" -> rankedOffers(variables["storeId"] as String?, variables["category"] as String?)
            "ClaimOffer" -> claimOffer(variables["offerId"] as String)
            "Deals" -> deals(variables)
            "MerchandizedCategory" -> merchandizedCategory(variables)
            "LoyaltyData" -> userLoyaltyData(exchange)
            "Wallet" -> wallet(exchange)
            "Taxonomy" -> productTaxonomy(variables) ?: taxonomy(variables)
            "CategoryDetail" -> categoryDetail(variables)
            "OfferDetails" -> offerDetails(variables)
            "SearchOffers" -> searchOffers(variables)
            "OffersMatchingBarcode" -> offersMatchingBarcode(variables)
            "ProductSearch" -> productSearch(variables)
            "Search" -> search(variables)
            "ProductWithOffers" -> productWithOffers(variables)
            "ProductWithOffersByBarcode" -> productWithOffersByBarcode(variables)
            "ShoppingList" -> shoppingList(variables)
            "AddShoppingListItem" -> addShoppingListItem(variables)
            "CheckShoppingListItem" -> checkShoppingListItem(variables)
            "RemoveShoppingListItem" -> removeShoppingListItem(variables)
            "SponsoredLanding" -> sponsoredLanding(variables)
            "Products" -> products(variables)
            "AdCollection" -> adCollection(variables)
            "SmartSpin" -> smartSpinCall(variables, exchange)
            "NearbyStores" -> nearbyStores(variables)
            "StoreDetails" -> storeDetails(variables)
            "ChainConfiguration" -> chainConfiguration()
            else -> errors("Unknown operation $operation", null)
        }
    }

    /** Offers of the store (or of every store) and category, by their rank. */
    internal fun rankedOffers(storeId: String?, category: String?): Map<String, Any> {
        val ranked = offers
            .filter { storeId == null || it["storeId"] == null || it["storeId"] == storeId }
            .filter { category == null || category == ALL_COUPONS || category in (it["retailerDisplayCategoryIds"] as List<*>) }
            .sortedBy { rank(it) }
            .map(::withShopperOffer)
        return mapOf("data" to mapOf("rankedOffers" to ranked))
    }

    internal fun rank(offer: Map<String, Any?>): Double {
        val group = (offer["sortGroups"] as List<*>).firstOrNull() as Map<*, *>? ?: return Double.MAX_VALUE
        val dimension = (group["dimensions"] as List<*>).firstOrNull() as Map<*, *>? ?: return Double.MAX_VALUE
        return dimension["rank"] as Double
    }

    internal fun withShopperOffer(offer: Map<String, Any?>): Map<String, Any?> {
        val date = claims[offer["id"]] ?: return offer
        val action = mapOf("action" to "CLAIMED", "date" to date, "source" to "app")
        return offer + ("shopperOffer" to mapOf(
            "actions" to listOf(action), "claimed" to true, "loyaltyReward" to false, "source" to "app", "redeemed" to false
        ))
    }

    private fun claimOffer(offerId: String): Map<String, Any> {
        if (offers.none { it["id"] == offerId }) return errors("Offer $offerId not found", "claimOffer")
        if (offerId in claims) return errors("Offer $offerId already claimed", "claimOffer")
        claims[offerId] = OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString()
        return mapOf("data" to mapOf("claimOffer" to offerId))
    }

    internal fun errors(message: String, path: String?): Map<String, Any> =
        mapOf("errors" to listOf(mapOf("message" to message, "locations" to emptyList<Any>(), "path" to listOfNotNull(path))))

    /** The flyers of a store, in the shape FlippFlyerInfo.parse reads; an unknown store is 404. */
    private fun flyers(exchange: HttpExchange): Pair<Int, Any> {
        val storeId = exchange.requestURI.rawQuery.orEmpty().split("&")
            .map { it.split("=", limit = 2) }
            .find { it[0] == "storeId" }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
        val store = stores.find { it["id"] == storeId } ?: return 404 to mapOf("error" to "Unknown store $storeId")
        val ids = store["flyerIds"] as List<*>
        return 200 to flyers.filter { it["id"] in ids }
    }

    companion object {
        /** Runs the stand-in until the process ends: `BackendStandIn [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = BackendStandIn(args.firstOrNull()?.toInt() ?: 8765).start()
            println("backend stand-in on http://127.0.0.1:${standIn.port}/")
        }
    }
}
