package server

/**
 * `ProductWithOffers(productId)`: the product of `data/products.json` with its offers (`offerIds`,
 * with the shopper's clips, by rank) and its price reply, and the products sharing a category with
 * it. `ProductWithOffersByBarcode(barcode)`: the product whose `upc` is the code (null if none)
 * with its offers, and the offers matching the code.
 */
internal fun BackendStandIn.productWithOffers(variables: Map<String, Any?>): Map<String, Any> {
    val productId = variables["productId"] as String?
    val products = list(dataDir, "products")
    val product = products.find { it["id"] == productId } ?: return errors("Product $productId not found", "product")
    val related = products.filter { other ->
        other["id"] != productId && (other["categories"] as List<*>).any { it in (product["categories"] as List<*>) }
    }.map { mapOf("brand" to it["brand"], "title" to it["name"], "images" to it["images"], "id" to it["id"], "tags" to it["tags"], "eligibilities" to it["eligibilities"]) }
    return mapOf("data" to mapOf(
        "product" to productDetails(product),
        "products" to mapOf("cookie" to "$productId:${related.size}", "count" to related.size, "products" to related),
    ))
}

@Suppress("UNCHECKED_CAST")
internal fun BackendStandIn.productWithOffersByBarcode(variables: Map<String, Any?>): Map<String, Any> {
    val product = list(dataDir, "products").find { it["upc"] == variables["barcode"] }
    val offers = (offersMatchingBarcode(variables)["data"] as Map<String, Any?>)["productOffers"]
    return mapOf("data" to mapOf("productOffers" to offers, "productByBarcode" to product?.let { productDetails(it) }))
}

private fun BackendStandIn.productDetails(product: Map<String, Any?>): Map<String, Any?> {
    val offerIds = product["offerIds"] as List<*>? ?: emptyList<Any>()
    val productOffers = offers.filter { it["id"] in offerIds }.sortedBy { rank(it) }.map(::withShopperOffer)
    return product - listOf("upc", "offerIds") + mapOf(
        "linkedProducts" to emptyList<Any>(),
        "offers" to mapOf("count" to productOffers.size, "offers" to productOffers),
        "price" to (product["price"] ?: mapOf("failure" to mapOf("message" to "No price for ${product["id"]}", "type" to "NOT_FOUND"))),
    )
}
