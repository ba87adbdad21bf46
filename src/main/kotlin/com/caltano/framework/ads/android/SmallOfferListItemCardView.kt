/*
 * Frames one offer view in a card with the deals background, 8 dp corners and 2 dp elevation,
 * converted from dp by screen density.
 */
package com.caltano.framework.ads.android

import android.content.Context
import androidx.cardview.widget.CardView
import com.familydollar.R

/** The card around one offer card's content. */
class SmallOfferListItemCardView(context: Context) : CardView(context) {
    init {
        setCardBackgroundColor(context.getColor(R.color.fd_deals_card_background))
        // At density 3 this gives a 24 px radius and 6 px elevation.
        radius = resources.displayMetrics.density * 8
        cardElevation = resources.displayMetrics.density * 2
    }

    /** Shows [offerView] in place of the content shown before. */
    fun setOfferView(offerView: OfferView) {
        // Clearing first keeps at most one offer view in the card.
        removeAllViews()
        addView(offerView)
    }
}
