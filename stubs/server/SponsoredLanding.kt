package server

/**
 * `SponsoredLanding(id, networkId, siteId)`: the sponsored landing page `id` of `data/sponsoredLanding.json`
 * as landing items (its title; its products as a grid; its offers as a list, each naming them by id) with
 * the ads of the ads site `siteId` placed on landing pages (slot `sponsoredLanding`), and alongside them
 * the products themselves (from products.json) and the offers (from offers.json, with the shopper's clips),
 * in the page's order. An unknown page is an error.
 */
internal fun BackendStandIn.sponsoredLanding(variables: Map<String, Any?>): Map<String, Any> {
    val id = variables["id"] as String?
    val page = list(dataDir, "sponsoredLanding").find { it["id"] == id }
        ?: return errors("Sponsored landing page $id not found", "sponsoredLandingPage")
    val productIds = page["productIds"] as List<*>
    val offerIds = page["offerIds"] as List<*>
    val items = listOf(mapOf("__typename" to "SLPTitleItem", "title" to page["title"])) +
        listOfNotNull(
            mapOf("__typename" to "SLPProductGridItem", "products" to productIds, "title" to null).takeIf { productIds.isNotEmpty() },
            mapOf("__typename" to "SLPOfferListItem", "offers" to offerIds, "title" to null).takeIf { offerIds.isNotEmpty() },
        )
    val ads = list(dataDir, "ads").filter { it["siteId"] == variables["siteId"] && it["slot"] == "sponsoredLanding" }
        .map { it - listOf("siteId", "slot", "categoryId") }
    val products = list(dataDir, "products").associateBy { it["id"] }
    val summaries = productIds.mapNotNull { products[it] }.map { product ->
        mapOf("brand" to product["brand"], "title" to product["name"], "images" to product["images"], "id" to product["id"],
            "tags" to product["tags"], "eligibilities" to product["eligibilities"])
    }
    return mapOf("data" to mapOf(
        "sponsoredLandingPage" to mapOf("items" to items, "adList" to ads),
        "products" to mapOf("cookie" to "$id:${summaries.size}", "count" to summaries.size, "products" to summaries),
        "rankedOffers" to offerIds.mapNotNull { offerId -> offers.find { it["id"] == offerId } }.map(::withShopperOffer),
    ))
}
