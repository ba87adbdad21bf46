/*
 * Marks offer parameters as fixed-price, without adding members.
 */
package offermodel

import offers.OfferParameters

interface FixedPrice : OfferParameters
