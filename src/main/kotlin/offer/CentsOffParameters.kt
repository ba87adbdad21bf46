/*
 * Marks offer parameters as the cents-off kind, without adding members.
 */
package offer

import offers.OfferParameters

interface CentsOffParameters : OfferParameters
