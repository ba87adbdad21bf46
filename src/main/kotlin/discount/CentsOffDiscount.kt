/*
 * Marks offer parameters that describe a cents-off discount.
 */
package discount

import offers.OfferParameters

interface CentsOffDiscount : OfferParameters
