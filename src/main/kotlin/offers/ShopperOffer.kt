/*
 * Maps the JSON-named claimed, loyaltyReward and redeemed flags onto OfferInfo's is-prefixed
 * flags, so implementations declare only the stored fields.
 */
package offers

/** [OfferInfo] with the flags under their JSON names, as the cache keeps them. */
interface ShopperOffer : OfferInfo {
    val claimed: Boolean
    val loyaltyReward: Boolean
    val redeemed: Boolean

    override val isClaimed: Boolean
        get() = claimed
    override val isLoyaltyReward: Boolean
        get() = loyaltyReward
    override val isRedeemed: Boolean
        get() = redeemed
}
