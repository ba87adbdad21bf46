/*
 * Groups the rewards on offer with the shopper's account summary.
 */
package loyalty

import domain.Reward

/** The shopper's loyalty data: the rewards they can get and their summary. */
interface LoyaltySearchResult {
    val availableRewards: List<Reward>
    val summary: LoyaltySummaryInfo
}
