/*
 * Marks percent-off offer terms and adds nothing beyond the base terms.
 */
package offers

interface PercentOffParameters : OfferParameters
