package server

/**
 * `OfferDetails(offerId)`: one offer of `data/offers.json` (with the shopper's clip, if any, kept in
 * [BackendStandIn.claims]) and the first of its categories that `data/categories.json` holds (null
 * when none does). An unknown offer is an error.
 */
internal fun BackendStandIn.offerDetails(variables: Map<String, Any?>): Map<String, Any> {
    val offerId = variables["offerId"] as String?
    val offer = offers.find { it["id"] == offerId } ?: return errors("Offer $offerId not found", "offer")
    val categories = list(dataDir, "categories")
    val category = (offer["retailerDisplayCategoryIds"] as List<*>)
        .firstNotNullOfOrNull { id -> categories.find { it["id"] == id } }
        ?.let { mapOf("id" to it["id"], "displayName" to it["displayName"]) }
    return mapOf("data" to mapOf("offer" to withShopperOffer(offer), "offerCategory" to category))
}
