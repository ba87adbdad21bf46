/*
 * Gives the expiring decoration its own type, without adding members to ExpiringOffer.
 */
package offermodel

import offercore.ExpiringOffer

interface ExpiringOfferDecorator : ExpiringOffer
