/*
 * Read-only shopper state of an offer: its actions, claim, loyalty and redemption flags, and its
 * source.
 */
package offers

/** What the shopper did with an offer. */
interface OfferInfo {
    val actions: List<OfferActionFields>
    val isClaimed: Boolean
    val isLoyaltyReward: Boolean
    val isRedeemed: Boolean
    val source: String
    val sourceId: String?
}
