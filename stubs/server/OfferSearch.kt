package server

/**
 * `SearchOffers(query, storeId)`: the offers of the store (every store's when none) whose brand,
 * value text, descriptions or category ids hold every word of the query (ignoring case), in rank
 * order, with the ads of `data/ads.json` placed for searches (slot `searchTop`/`searchBottom`,
 * none so far). A blank query matches nothing.
 */
internal fun BackendStandIn.searchOffers(variables: Map<String, Any?>): Map<String, Any> {
    val query = (variables["query"] as String?).orEmpty()
    val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
    @Suppress("UNCHECKED_CAST")
    val offered = (rankedOffers(variables["storeId"] as String?, null)["data"] as Map<String, Any>)["rankedOffers"] as List<Map<String, Any?>>
    val found = offered.filter { offer ->
        val text = (listOf("brand", "valueText", "shortDescription", "offerDescription").map { offer[it] } +
            (offer["retailerDisplayCategoryIds"] as List<*>)).joinToString(" ").lowercase()
        words.isNotEmpty() && words.all { it in text }
    }
    val ads = list(dataDir, "ads")
    fun hero(slot: String) = mapOf("adRef" to "search-$slot", "adList" to ads.filter { it["slot"] == slot }.map { it - listOf("siteId", "slot", "categoryId") })
    return mapOf("data" to mapOf("heroTopAd" to hero("searchTop"), "heroBottomAd" to hero("searchBottom"), "searchOffers" to found))
}
