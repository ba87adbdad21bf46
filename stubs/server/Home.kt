// The backend stand-in's answers for the home host: the shopper's loyalty data (LoyaltyData).
package server

/** The signed-in shopper's loyalty card and rewards (the first account of data/loyalty.json). */
internal fun BackendStandIn.loyaltyData(): Map<String, Any> {
    val account = list(dataDir, "loyalty").firstOrNull() ?: return errors("No loyalty account", "loyaltyCard")
    return mapOf("data" to account)
}
