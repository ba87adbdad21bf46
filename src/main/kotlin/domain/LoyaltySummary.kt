/*
 * Describes a loyalty summary whose item list is its issued rewards.
 */
package domain

import loyalty.IssuedReward
import loyalty.IssuedRewardItem
import loyalty.LoyaltySummaryInfo

/** The shopper's loyalty summary: their issued rewards and what they saved. */
interface LoyaltySummary : LoyaltySummaryInfo {
    val issuedRewards: List<IssuedReward>
    /** In cents. */
    val lifetimeSavings: Int

    /**
     * This is exposed as the inherited items, so code written against LoyaltySummaryInfo sees the
     * issued rewards.
     */
    override val items: List<IssuedRewardItem>
        get() = issuedRewards
}
