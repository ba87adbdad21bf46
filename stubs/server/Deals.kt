// The backend stand-in's answer for the Deals tab: the Deals query.
package server

/**
 * The deals of a store (of every store without `storeId`) for the ads site `siteId`: the store as
 * the shopper's favourite, the hero ads of the site (data/ads.json, slots heroTop and heroBottom),
 * a preview per top category (data/categories.json) that has offers in the store, with its offers
 * by rank and its own ads (slot preview), the category tree, and the rewards issued to the shopper
 * (data/loyalty.json). An unknown store is refused.
 */
internal fun BackendStandIn.deals(variables: Map<String, Any?>): Map<String, Any> {
    val storeId = variables["storeId"] as String?
    val siteId = variables["siteId"] as String? ?: return errors("Variable siteId is required", "deals")
    val store = storeId?.let { id -> stores.find { it["id"] == id } ?: return errors("Store $id not found", "favoriteStore") }

    val siteAds = list(dataDir, "ads").filter { it["siteId"] == siteId }
    fun placements(slot: String, categoryId: String? = null) = siteAds
        .filter { it["slot"] == slot && (categoryId == null || it["categoryId"] == categoryId) }
        .map { it - listOf("siteId", "slot", "categoryId") }
    fun adRefList(slot: String) = placements(slot).let { list ->
        mapOf("adRef" to (list.firstOrNull()?.get("placementId") ?: ""), "adList" to list)
    }

    val storeOffers = offers
        .filter { storeId == null || it["storeId"] == null || it["storeId"] == storeId }
        .sortedBy { rank(it) }
        .map(::withShopperOffer)
    val categories = list(dataDir, "categories")
    val previews = categories
        .filter { (it["parents"] as List<*>).isEmpty() }
        .mapNotNull { category ->
            val id = category["id"] as String
            val deals = storeOffers.filter { id in (it["retailerDisplayCategoryIds"] as List<*>) }
            if (deals.isEmpty()) null else mapOf(
                "__typename" to "OffersTaxonomyNodePreview",
                "categoryId" to id,
                "deals" to deals,
                "ads" to placements("preview", id)
            )
        }

    val favoriteStore = store?.let {
        mapOf(
            "id" to it["id"], "storeLatitude" to it["latitude"], "storeLongitude" to it["longitude"],
            "storeNumber" to it["storeNumber"], "streetAddress" to it["address"], "zipcode" to it["zipcode"],
            "chainId" to it["chainId"]
        )
    }
    val issued = list(dataDir, "loyalty").firstOrNull()?.get("issuedLoyaltyRewards") ?: emptyList<Any>()
    return mapOf(
        "data" to mapOf(
            "favoriteStore" to favoriteStore,
            "deals" to mapOf(
                "heroTopAd" to adRefList("heroTop"),
                "heroBottomAd" to adRefList("heroBottom"),
                "previewCategories" to previews,
                "taxonomy" to mapOf("id" to "deals", "displayName" to "Deals", "allowedTypes" to listOf("CATEGORY"), "graph" to categories)
            ),
            "issuedLoyaltyRewards" to issued
        )
    )
}
