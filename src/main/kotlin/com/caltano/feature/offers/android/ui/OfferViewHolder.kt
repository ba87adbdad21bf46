/*
 * Connects offer cards to a RecyclerView. The holder binds a StatefulOffer's offer and mode into
 * its OfferView. The extension changes a visible row's card in place with animation, and does
 * nothing for a row that is off screen. asLocation names a card state for logging, so 3 becomes
 * offer_card_state_3.
 */
package com.caltano.feature.offers.android.ui

import androidx.recyclerview.widget.RecyclerView
import com.common.offers.model.state.list.OfferListState.StatefulOffer

/** A list row holding one offer card. */
class OfferViewHolder(val offerView: OfferView) : RecyclerView.ViewHolder(offerView) {
    init {
        // Set once at creation, so every card fills the row's width and takes the height of its
        // content.
        offerView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    fun bind(statefulOffer: StatefulOffer, listener: OfferView.OfferInteractionListener) {
        // Set on every bind because a recycled holder may now show a different offer.
        offerView.interactionListener = listener
        offerView.bindOffer(statefulOffer.offer, state = statefulOffer.offerMode)
    }
}

/** Shows the new state of the offer card at [position], when its row is on the screen. */
fun RecyclerView.updateOfferView(position: Int, statefulOffer: StatefulOffer) {
    (findViewHolderForAdapterPosition(position) as? OfferViewHolder)?.offerView
        ?.applyState(nextState = statefulOffer.offerMode, animate = true)
}

/** An offer card's state as where the card's action was taken from (for the action's log). */
val Int.asLocation: String
    get() = "offer_card_state_$this"
