/*
 * Groups the clipped coupons screen's types: the category slider's entries and selection, and one
 * Event made of paired flags. Each xChanged flag comes with the value it announces, so the view
 * reads that value only when its flag is set. One Event may change several parts of the screen at
 * once.
 */
package com.caltano.fd.wallet

import lh.Offer
import java.time.OffsetDateTime

/** What the clipped coupons screen applies (ClaimedOffersFragment.render). */
object ClaimedOffersModel {
    /**
     * id is what filtering compares with an offer's category ids; name is only shown.
     */
    data class Category(val id: String, val name: String)

    /**
     * selected is the id of the highlighted entry, or null.
     */
    data class Categories(val items: List<Category>, val selected: String?)

    data class Event(
        val showError: Boolean = false,
        val errorMessage: String? = null,
        val openOfferDetails: Boolean = false,
        val offerDetailsId: String? = null,
        val categoryChanged: Boolean = false,
        val categoryId: String? = null,
        val refreshEnabledChanged: Boolean = false,
        val refreshEnabled: Boolean? = null,
        val refreshFinished: Boolean = false,
        val offersChanged: Boolean = false,
        val offers: List<Offer>? = null,
        val noInternet: Boolean = false,
        val genericError: Boolean = false,
        val infoDialogRequested: Boolean = false,
        val footerTimeChanged: Boolean = false,
        val footerTime: OffsetDateTime? = null,
        val offersCleared: Boolean = false,
        val navigateToAllOffers: Boolean = false,
        val displaySecondChild: Boolean = false,
        val displayFirstChild: Boolean = false,
        val categoriesChanged: Boolean = false,
        val categories: Categories? = null,
        val savingsChanged: Boolean = false,
        val clippedSavings: String? = null,
    )
}
