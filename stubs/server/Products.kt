package server

/**
 * `Taxonomy(rootPath, nodeId)` for the product taxonomy of `data/productCategories.json`: the root
 * is the node whose configKey is rootPath (the config path a product menu names), else the product
 * node nodeId. The reply names that node and its graph holds the nodes under it. Null when neither
 * names a product node: the offer categories answer then.
 */
internal fun BackendStandIn.productTaxonomy(variables: Map<String, Any?>): Map<String, Any>? {
    val nodes = list(dataDir, "productCategories")
    val byId = nodes.associateBy { it["id"] }
    val root = nodes.find { it["configKey"] != null && it["configKey"] == variables["rootPath"] } ?: byId[variables["nodeId"]] ?: return null
    val under = generateSequence(listOf(root)) { level -> level.flatMap { it["children"] as List<*> }.mapNotNull { byId[it] }.ifEmpty { null } }
        .drop(1).flatten().map { it - "configKey" }.toList()
    return mapOf("data" to mapOf("taxonomy" to mapOf(
        "id" to root["id"],
        "displayName" to root["displayName"],
        "allowedTypes" to under.map { it["type"] }.distinct(),
        "graph" to under,
    )))
}

/**
 * `Products(match)`: the products of `data/products.json` that are in every category of
 * match.categories (their taxonomyId), in the file's order, with their price; a product's first
 * offer (`offerIds`) is sent as a tag of type COUPON whose value is the offer id.
 */
internal fun BackendStandIn.products(variables: Map<String, Any?>): Map<String, Any> {
    val match = variables["match"] as Map<*, *>? ?: return errors("match is required", "products")
    val categories = (match["categories"] as List<*>?).orEmpty().map { (it as Map<*, *>)["taxonomyId"] }
    val products = list(dataDir, "products")
        .filter { product -> categories.all { it in (product["categories"] as List<*>) } }
        .map { product ->
            val coupons = (product["offerIds"] as List<*>?).orEmpty().take(1)
                .map { mapOf("code" to "COUPON", "id" to "coupon-$it", "type" to "COUPON", "value" to it) }
            mapOf("brand" to product["brand"], "title" to product["name"], "images" to product["images"], "id" to product["id"],
                "price" to product["price"], "tags" to (product["tags"] as List<*>) + coupons, "eligibilities" to product["eligibilities"])
        }
    return mapOf("data" to mapOf(
        "products" to mapOf("cookie" to "${categories.joinToString("+")}:${products.size}", "count" to products.size, "products" to products),
    ))
}
