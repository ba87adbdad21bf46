/*
 * Describes a loyalty reward: its identity, names, point cost, terms, images and raw price rows.
 */
package domain

/** A reward that the shopper can get for loyalty points. */
interface Reward {
    val brand: String?
    val description: String
    val displayName: String
    /** The price rows of the reward's PLUs, as the reply has them. */
    val pluPrices: List<Any>
    val pointCost: Int
    val rewardId: String
    val termsAndConditions: String
    val images: List<ImageAsset>
}
