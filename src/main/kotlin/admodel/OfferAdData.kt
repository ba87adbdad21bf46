/*
 * Cached ad that points at a single offer through its id.
 */
package admodel

/** A cached ad of one offer. */
interface OfferAdData : uf.Ad {
    val offerId: String
}
