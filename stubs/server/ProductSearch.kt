package server

/**
 * `ProductSearch(query)`: the products of `data/products.json` whose brand, name or description
 * hold every word of the query (case ignored), in the file's order; each product's first offer
 * (`offerIds`) is sent as a tag of type COUPON whose value is the offer id. A blank query finds nothing.
 * `Search(query)`: those products, with the offers that `SearchOffers` finds for the query and its hero ads.
 */
internal fun BackendStandIn.productSearch(variables: Map<String, Any?>): Map<String, Any> {
    val words = (variables["query"] as String?).orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
    val products = list(dataDir, "products")
        .filter { product ->
            val text = listOf("brand", "name", "description").joinToString(" ") { product[it] as String? ?: "" }.lowercase()
            words.isNotEmpty() && words.all { it in text }
        }
        .map { product ->
            val coupons = (product["offerIds"] as List<*>?).orEmpty().take(1)
                .map { mapOf("code" to "COUPON", "id" to "coupon-$it", "type" to "COUPON", "value" to it) }
            mapOf("brand" to product["brand"], "title" to product["name"], "images" to product["images"], "id" to product["id"],
                "tags" to (product["tags"] as List<*>) + coupons, "eligibilities" to product["eligibilities"])
        }
    return mapOf("data" to mapOf(
        "products" to mapOf("cookie" to "${words.joinToString("+")}:${products.size}", "count" to products.size, "products" to products),
    ))
}

@Suppress("UNCHECKED_CAST")
internal fun BackendStandIn.search(variables: Map<String, Any?>): Map<String, Any> =
    mapOf("data" to (searchOffers(variables)["data"] as Map<String, Any?>) + (productSearch(variables)["data"] as Map<String, Any?>))
