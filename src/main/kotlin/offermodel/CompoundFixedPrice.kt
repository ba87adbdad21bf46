/*
 * Marks offer parameters as compound fixed-price, without adding members.
 */
package offermodel

import offers.OfferParameters

interface CompoundFixedPrice : OfferParameters
