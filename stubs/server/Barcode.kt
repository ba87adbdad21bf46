package server

/**
 * `OffersMatchingBarcode(barcode, storeId)`: the offers linked (`offerIds`) to the products of
 * `data/products.json` whose `upc` is the scanned code, for the store (or every store), by their
 * rank, with the shopper's clips. A code no product carries matches no offers.
 */
internal fun BackendStandIn.offersMatchingBarcode(variables: Map<String, Any?>): Map<String, Any> {
    val barcode = variables["barcode"] as String?
    val storeId = variables["storeId"] as String?
    val offerIds = list(dataDir, "products").filter { it["upc"] == barcode }.flatMap { it["offerIds"] as List<*>? ?: emptyList<Any>() }
    val matching = offers
        .filter { it["id"] in offerIds }
        .filter { storeId == null || it["storeId"] == null || it["storeId"] == storeId }
        .sortedBy { rank(it) }
        .map(::withShopperOffer)
    return mapOf("data" to mapOf("productOffers" to matching))
}
