/*
 * Adds an expiry timestamp, kept as text, to an offer decoration.
 */
package offercore

import offers.Decorator

/** A decoration that runs out at [expireDateStr] (ISO offset date-time). */
interface ExpiringOffer : Decorator {
    val expireDateStr: String
}
