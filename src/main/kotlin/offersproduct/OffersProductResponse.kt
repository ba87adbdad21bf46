/*
 * Reply of an offer lookup. productWithOffers is null when no product matched.
 */
package offersproduct

import lh.Offer

/** A reply with the offers found and, if one matched, the product with its offers. */
interface OffersProductResponse {
    val offers: List<Offer>
    val productWithOffers: OffersProduct?
}
