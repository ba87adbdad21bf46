/*
 * Adds an issued reward's own details to the IssuedRewardItem marker.
 */
package loyalty

import domain.Reward

/** A reward issued to the shopper for their points. */
interface IssuedReward : IssuedRewardItem {
    val expiryDateTime: String?
    val requestedStoreId: String?
    val reward: Reward
    val rewardInstanceId: String
}
