/*
 * Describes a loyalty account's summary as its list of issued rewards.
 */
package loyalty

/** The summary of the shopper's loyalty account. */
interface LoyaltySummaryInfo {
    /** The rewards issued to the shopper. */
    val items: List<IssuedRewardItem>

    companion object {
        /** The summary of an account that has nothing yet. */
        fun empty(): LoyaltySummaryInfo = object : LoyaltySummaryInfo {
            // Each call to empty builds a new object with an empty list, so callers get a summary
            // rather than null.
            override val items: List<IssuedRewardItem> = emptyList()
        }
    }
}
