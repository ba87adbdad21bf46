/*
 * Defines the contract between the offer search screen and its presenter: the Presenter takes the
 * shopper's actions and answers with a stream of Events. Each Event carries only the changes it
 * sets. Its values are private and are read through the has-flags and the accessors, so the screen
 * checks a flag before it applies the value. SearchData heads a result list, and QuantityUpdate
 * moves one card's clip state.
 */
package com.caltano.fd.deals

import com.caltano.fd.views.MvpPresenter

/** The offer search screen (OfferSearchFragment): what it shows and what the shopper does there. */
interface OfferSearchContract {

    /** The search's head: how many offers matched [query]; [searchId] names this search in analytics. */
    data class SearchData(val count: Int, val query: String, val searchId: String)

    /** A card's new clip state ([quantity], an OFFER_STATE_ value, as the card reports it). */
    data class QuantityUpdate(val offerId: String, val quantity: Int)

    /** One change of the screen; each value set is applied by OfferSearchFragment.onViewEvent. */
    data class Event(
        private val message: String? = null,
        private val searchData: SearchData? = null,
        private val refreshQuery: String? = null,
        private val refreshing: Boolean? = null,
        val hasStopRefreshing: Boolean = false,
        val hasClearOffers: Boolean = false,
        private val offerToAdd: OfferViewModel? = null,
        private val offers: List<OfferViewModel>? = null,
        val hasNoInternet: Boolean = false,
        val hasGenericError: Boolean = false,
        val hasNoNearbyLocation: Boolean = false,
        private val quantityUpdate: QuantityUpdate? = null,
    ) {
        /**
         * A value counts as set whenever it is not null, so an empty message or an empty offer
         * list still counts as set.
         */
        val hasMessage get() = message != null
        val hasSearchData get() = searchData != null
        val hasRefreshQuery get() = refreshQuery != null
        /**
         * refreshing(), once set, is true or false; a null value means the spinner is left alone.
         */
        val hasRefreshing get() = refreshing != null
        val hasAddOffer get() = offerToAdd != null
        val hasOffers get() = offers != null
        val hasQuantityUpdate get() = quantityUpdate != null

        fun message() = message
        fun searchData() = searchData
        fun refreshQuery() = refreshQuery
        fun refreshing() = refreshing
        fun offerToAdd() = offerToAdd
        fun offers() = offers
        fun quantityUpdate() = quantityUpdate
    }

    /**
     * OfferSearchPresenter implements this and sends its Events from one serialized subject.
     */
    interface Presenter : MvpPresenter<Event> {
        /**
         * Searches the offers matching [query], from the [offset]th result on; offers already
         * shown ([shownOfferIds]) stay, the others are added.
         */
        fun loadOffers(query: String, userAgent: String, deviceId: String, offset: Long, shownOfferIds: List<String>)

        /** Searches [query] again (pull-to-refresh); the shown offers are replaced. */
        fun refreshOffers(query: String, userAgent: String, deviceId: String)

        /** The shopper opened [offerId] of the search [searchId]. */
        fun onCouponClicked(offerId: String, searchId: String?, offerByCouponUrl: String?)

        /** The clip button of [offerId], whose card is in state [quantity], of the search [searchId]. */
        fun onAddActionClicked(offerId: String, quantity: Int, screenName: String, searchId: String?, offerByCouponUrl: String?)

        /** The no-internet or error dialog was acknowledged: the search runs again. */
        fun onDialogOkClicked()
    }
}
