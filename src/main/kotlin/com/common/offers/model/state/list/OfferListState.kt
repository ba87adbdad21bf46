package com.common.offers.model.state.list

import lh.Offer

/** The offers of a list, each with the state its card shows. */
object OfferListState {
    /** An offer and its card's state ([offerMode]: an OfferView state, such as clippable or clipped). */
    data class StatefulOffer(val offer: Offer, val offerMode: Int)
}
