package server

/**
 * `CategoryDetail(storeId, category, siteId)`: a category's offers page: the ranked offers of the
 * category (as RankedOffers serves them) and the ads of `data/ads.json` placed on that category's
 * page of the ads site (slot `categoryTop`/`categoryBottom`, its `categoryId` and `siteId`). Each
 * offer's sort groups carry a dimension per sort key with its rank. An unknown category is an error.
 */
internal fun BackendStandIn.categoryDetail(variables: Map<String, Any?>): Map<String, Any> {
    val category = variables["category"] as String?
    val siteId = variables["siteId"] as String?
    if (category != ALL_COUPONS && list(dataDir, "categories").none { it["id"] == category }) {
        return errors("Category $category not found", "rankedOffers")
    }
    @Suppress("UNCHECKED_CAST")
    val ranked = (rankedOffers(variables["storeId"] as String?, category)["data"] as Map<String, Any>)["rankedOffers"]
    val ads = list(dataDir, "ads")
    fun hero(slot: String) = ads.filter { it["slot"] == slot && it["categoryId"] == category && it["siteId"] == siteId }
        .map { it - listOf("siteId", "slot", "categoryId") }
        .let { placed -> mapOf("adRef" to "$category-$slot", "adList" to placed) }
    return mapOf("data" to mapOf(
        "heroTopAd" to hero("categoryTop"),
        "heroBottomAd" to hero("categoryBottom"),
        "rankedOffers" to ranked,
    ))
}
