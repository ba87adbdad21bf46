package com.caltano.framework.ads.android

import android.content.Context
import android.widget.FrameLayout
import java.time.ZoneId
import lh.Offer

/**
 * An offer card's content: shows an offer, its clip state (one of the AllOffersContract
 * OFFER_STATE_ values), and tells its listener of taps on the card and on the clip button.
 */
abstract class OfferView(context: Context) : FrameLayout(context) {

    interface OnOfferClickListener {
        /** The clip button asks the offer to go to [state]. */
        fun onOfferStateChanged(offerId: String, state: Int)

        fun onOfferClicked(offerId: String, title: String?)
    }

    /** The offer shown; null before the first [bind]. */
    var offer: Offer? = null
        private set

    protected var listener: OnOfferClickListener? = null
        private set

    open fun bind(offer: Offer, zone: ZoneId) {
        this.offer = offer
    }

    abstract fun setStateType(state: Int)

    fun setOnOfferClickListener(listener: OnOfferClickListener) {
        this.listener = listener
    }
}
