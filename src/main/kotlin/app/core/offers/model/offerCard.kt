/*
 * Exposes an offer's card data as extension properties: its use limit, expiry, the shopper's
 * actions and its decorators. Missing shopper data becomes null and a missing decorator list
 * becomes empty, so the card code needs fewer null checks. isLoading marks a placeholder by
 * comparing the temporal status string.
 */
package app.core.offers.model

import java.time.OffsetDateTime
import lh.Offer
import lh.actionDate
import lh.expirationDate
import offers.Decorator

/** What the shopper did with an offer, as its card shows it: redeemed or not, and each action with its date. */
data class OfferEvents(val isRedeemed: Boolean?, val items: List<OfferEvent>?)

/** One action of the shopper on an offer ("CLAIMED", "REDEEMED"…) and when. */
data class OfferEvent(val type: String, val date: OffsetDateTime?)

/** How many times the offer may be used (the multi-use badge's number), if limited. */
val Offer.usageCount: Int?
    get() = maxRedeemCount

/**
 * Delegates to the expirationDate() function imported from lh.
 */
val Offer.expirationDate: OffsetDateTime?
    get() = expirationDate()

/**
 * Null when the offer has no shopper data; otherwise each action keeps its type and its date from
 * actionDate(), in the list's order.
 */
val Offer.events: OfferEvents?
    get() = shopperOffer?.let { info -> OfferEvents(info.isRedeemed, info.actions.map { OfferEvent(it.type, it.actionDate()) }) }

/**
 * A missing decorator list reads as empty, so callers can loop without a null check.
 */
val Offer.decorations: List<Decorator>
    get() = decorators.orEmpty()

/** A stand-in card for an offer whose details are still coming (temporal status "LOADING"). */
fun Offer.isLoading(): Boolean = temporalStatus == "LOADING"
