/*
 * Defines the change events and the display model of the offer details screen, and maps a server
 * offer detail into that model. OfferDetailsPresenter runs each fetched detail through Offer.from
 * and sends the result inside an OfferDetailsEvent, together with the clip flags. Any event field
 * left at its default leaves that part of the screen unchanged. applyDecoration draws the
 * decorationText and decorationColor that an Offer carries onto a TextView.
 */
package com.caltano.fd.deals

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.caltano.fd.data.offers.OfferDataSource
import com.familydollar.R
import lh.actionDate
import lh.dominantDecoration
import lh.expirationDate
import java.time.OffsetDateTime
import viewutil.hide
import viewutil.show

/**
 * One change of the offer details screen; each flag or value set is applied by
 * [OfferDetailsFragment.handleEvent], the others leave the screen as it is.
 */
data class OfferDetailsEvent(
    val refreshing: Boolean? = null,
    val refreshComplete: Boolean = false,
    val offer: Offer? = null,
    val expired: Boolean = false,
    val clipped: Boolean = false,
    val clipAvailable: Boolean = false,
    val clipLoading: Boolean = false,
    val clipError: Boolean = false,
    val hideClip: Boolean = false,
    val enableClip: Boolean = false,
    val disableClip: Boolean = false,
    val showClip: Boolean = false,
    val errorState: Throwable? = null,
    val message: String? = null,
    val fetchError: Boolean = false,
) {
    /**
     * refreshing has three states: null leaves the spinner alone, while true or false sets it;
     * this flag tells which case applies.
     */
    val hasRefreshingState: Boolean get() = refreshing != null
    val hasOffer: Boolean get() = offer != null
    val hasErrorState: Boolean get() = errorState != null
    val hasMessage: Boolean get() = message != null
}

/** The offer as the details screen shows it. */
data class Offer(
    val category: String,
    val categoryName: String,
    val expiration: OffsetDateTime,
    val decorationText: String,
    @ColorRes val decorationColor: Int,
    val valueText: String,
    val brand: String,
    val redeemedDate: OffsetDateTime?,
    val description: String,
    val showSeeAll: Boolean,
    val terms: String,
    val clipId: String,
    val imageUrl: String?,
) {
    companion object {
        /**
         * The screen's offer of the server's: its category (all coupons, "*", when it has none),
         * the dominant decoration, the date it was redeemed, and its default image.
         */
        fun from(detail: OfferDataSource.OfferDetail): Offer {
            val offer = detail.offer
            val decoration = offer.dominantDecoration(offer.earnActions)
            // An offer without an expiration date makes checkNotNull throw IllegalStateException
            // here, so no Offer is built for it.
            return Offer(
                category = detail.categoryId ?: ALL_OFFERS_CATEGORY,
                categoryName = detail.categoryName.orEmpty(),
                expiration = checkNotNull(offer.expirationDate()) { "Offer ${offer.id} has no expiration date" },
                decorationText = decoration.type,
                decorationColor = if (decoration.type.equals(EXPIRING_DECORATION, ignoreCase = true)) {
                    // Only a decoration whose type is "Expiring", in any letter case (for example
                    // "EXPIRING"), gets the expiring color; every other type, including an empty
                    // one, gets the default color.
                    R.color.fd_offer_details_decoration_expiring
                } else {
                    R.color.fd_offer_details_decoration
                },
                valueText = offer.valueText,
                brand = offer.brand,
                redeemedDate = offer.shopperOffer?.actions.orEmpty()
                    .lastOrNull { it.action == REDEEMED_ACTION }?.actionDate(),
                description = offer.description,
                showSeeAll = true,
                terms = offer.terms,
                clipId = offer.id,
                imageUrl = (offer.defaultImageList.firstOrNull() ?: offer.imageList.firstOrNull())?.urlsByDensity?.values?.firstOrNull(),
            )
        }

        /**
         * Stands for the all-offers category when the detail has no category id, so see-all still
         * has a category to open.
         */
        private const val ALL_OFFERS_CATEGORY = "*"
        private const val EXPIRING_DECORATION = "Expiring"
        /**
         * redeemedDate comes from the last action with this name; it is null when there is no
         * shopper offer or no such action.
         */
        private const val REDEEMED_ACTION = "REDEEMED"
    }
}

/** Shows the decoration [text] on [color]; with no text the decoration is hidden. */
fun TextView.applyDecoration(text: String, @ColorRes color: Int) {
    // With no text the color is never resolved, and the view is only hidden.
    if (text.isEmpty()) {
        hide()
        return
    }
    this.text = text
    // ContextCompat resolves the color resource against the view's own context.
    setBackgroundColor(ContextCompat.getColor(context, color))
    show()
}
