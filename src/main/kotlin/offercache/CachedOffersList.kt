/*
 * Pairs a saved list of offers with the time it was stored.
 */
package offercache

import lh.Offer

/** A list of offers kept offline, and when it was saved (epoch milliseconds, UTC). */
interface CachedOffersList {
    val cacheDateUtc: Long
    val offers: List<Offer>
}
