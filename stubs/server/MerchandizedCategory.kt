package server

/**
 * `MerchandizedCategory(categoryId)`: the page of one category of `data/categories.json`: its
 * sub-categories (ids, with their nodes in `taxonomy`), the products of `data/products.json` filed
 * under it, and the hero ads placed on it (`data/ads.json`, slot `heroTop`/`heroBottom` with its `categoryId`).
 * The category "*" is all coupons: its sub-categories are the top categories. An unknown category is an error.
 */
internal fun BackendStandIn.merchandizedCategory(variables: Map<String, Any?>): Map<String, Any> {
    val categoryId = variables["categoryId"] as String?
    val categories = list(dataDir, "categories")
    val root = mapOf(
        "id" to ALL_COUPONS, "displayName" to "All coupons", "parents" to emptyList<String>(), "images" to emptyList<Any>(),
        "children" to categories.filter { (it["parents"] as List<*>).isEmpty() }.map { it["id"] },
        "renderingTemplate" to "MERCHANDIZED", "type" to "CATEGORY",
    )
    val node = (categories + root).find { it["id"] == categoryId } ?: return errors("Category $categoryId not found", "taxonomy")
    val children = node["children"] as List<*>
    val products = list(dataDir, "products")
        .filter { categoryId in (it["categories"] as List<*>) }
        .map { mapOf("brand" to it["brand"], "title" to it["name"], "images" to it["images"], "id" to it["id"], "tags" to it["tags"], "eligibilities" to it["eligibilities"]) }
    val ads = list(dataDir, "ads")
    fun hero(slot: String) = ads.filter { it["slot"] == slot && it["categoryId"] == categoryId }
        .map { it - listOf("siteId", "slot", "categoryId") }
        .let { list -> mapOf("adRef" to "$categoryId-$slot", "adList" to list) }
    return mapOf("data" to mapOf(
        "heroTopAd" to hero("heroTop"),
        "heroBottomAd" to hero("heroBottom"),
        "browseSubcategories" to children,
        "navOptionsCategories" to node["parents"],
        "products" to mapOf("cookie" to "$categoryId:${products.size}", "count" to products.size, "products" to products),
        "taxonomy" to mapOf(
            "allowedTypes" to listOf(node["type"]),
            "displayName" to node["displayName"],
            "graph" to listOf(node) + categories.filter { it["id"] in children },
            "id" to categoryId,
        ),
    ))
}

/** The category id of all coupons. */
internal const val ALL_COUPONS = "*"
