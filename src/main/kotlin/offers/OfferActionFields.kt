/*
 * Describes one recorded offer action; type repeats action unless an implementation overrides it.
 */
package offers

/** One action of the shopper on an offer (such as "CLAIMED" or "REDEEMED") and its date. */
interface OfferActionFields {
    val action: String
    val dateStr: String
    val source: String
    val sourceId: String?

    val type: String
        get() = action
}
