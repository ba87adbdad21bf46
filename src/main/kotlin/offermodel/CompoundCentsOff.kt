/*
 * Marks offer parameters as compound cents-off, without adding members.
 */
package offermodel

import offers.OfferParameters

interface CompoundCentsOff : OfferParameters
