// The backend stand-in's answers for the wallet: the signed-in shopper's loyalty card, lifetime savings,
// clipped offers (the ClaimOffer clips, `claims`) and redeemed offers (data/wallet.json), and the
// LoyaltyData of the signed-in shopper (the rewards sheet).
package server

import com.sun.net.httpserver.HttpExchange

/** The wallet entry of data/wallet.json for the request's signed-in shopper; null when signed out or unknown. */
private fun BackendStandIn.walletEntry(exchange: HttpExchange): Map<String, Any?>? {
    val account = identity.signedIn(exchange) ?: return null
    return list(dataDir, "wallet").find { (it["email"] as String).equals(account.email, ignoreCase = true) }
        ?: mapOf("email" to account.email, "redeemed" to emptyList<Any>())
}

/** The loyalty account (data/loyalty.json) whose card has [loyaltyId]. */
private fun BackendStandIn.loyaltyAccount(loyaltyId: Any?): Map<String, Any?>? =
    list(dataDir, "loyalty").find { (it["loyaltyCard"] as Map<*, *>)["loyaltyId"] == loyaltyId }

/** LoyaltyData: the signed-in shopper's card; signed out, the first account's (as before). */
internal fun BackendStandIn.userLoyaltyData(exchange: HttpExchange): Map<String, Any> {
    val entry = walletEntry(exchange) ?: return loyaltyData()
    val account = loyaltyAccount(entry["loyaltyId"]) ?: return errors("No loyalty card for ${entry["email"]}", "loyaltyCard")
    return mapOf("data" to account)
}

/**
 * Wallet: signed in only. Clipped = the clipped offers not redeemed (newest clip first); redeemed =
 * the shopper's redeemed offers with their redemption; lifetime savings = the redeemed offers' values.
 */
internal fun BackendStandIn.wallet(exchange: HttpExchange): Map<String, Any> {
    val entry = walletEntry(exchange) ?: return errors("Sign in required", "wallet")
    @Suppress("UNCHECKED_CAST")
    val redemptions = (entry["redeemed"] as List<Map<String, Any?>>).associate { it["offerId"] as String to it["date"] as String }
    val redeemed = offers.filter { it["id"] in redemptions }.map { offer ->
        val action = mapOf("action" to "REDEEMED", "date" to redemptions[offer["id"]], "source" to "store")
        offer + ("shopperOffer" to mapOf("actions" to listOf(action), "claimed" to true, "loyaltyReward" to false, "source" to "store", "redeemed" to true))
    }
    val clipped = offers.filter { it["id"] in claims && it["id"] !in redemptions }
        .sortedByDescending { claims[it["id"]] }
        .map(::withShopperOffer)
    val categoryIds = clipped.flatMap { it["retailerDisplayCategoryIds"] as List<*> }.toSet()
    val categories = list(dataDir, "categories").filter { it["id"] in categoryIds }
        .map { mapOf("id" to it["id"], "displayName" to it["displayName"]) }
    val savings = redeemed.sumOf { ((it["offerParameters"] as Map<*, *>?)?.get("offerValue") as Number?)?.toLong() ?: 0L }
    return mapOf("data" to mapOf("wallet" to mapOf(
        "loyaltyCard" to loyaltyAccount(entry["loyaltyId"])?.get("loyaltyCard"),
        "lifetimeSavingsInCents" to savings,
        "clippedOffers" to clipped,
        "redeemedOffers" to redeemed,
        "clippedSavingsInCents" to clipped.sumOf { ((it["offerParameters"] as Map<*, *>?)?.get("offerValue") as Number?)?.toLong() ?: 0L },
        "unclippedCount" to offers.count { it["id"] !in claims && it["id"] !in redemptions },
        "categories" to categories
    )))
}
