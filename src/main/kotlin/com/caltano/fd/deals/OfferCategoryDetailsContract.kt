/*
 * Defines the category details screen's presenter interface and the value types it emits. The view
 * calls start and then the user methods, and the presenter answers through one observable of
 * OfferCategoryDetailsEvent. Each event sets only the fields it carries, and the has properties
 * tell the view which nullable fields to apply. Boolean flags such as stopRefreshing or
 * clearAdState act when true and are ignored when false.
 */
package com.caltano.fd.deals

import com.caltano.framework.data.model.ResolvableAdWrapper
import com.common.offers.model.state.list.OfferListState.StatefulOffer
import io.reactivex.Observable

/** The category details screen: a category's offers, the slider of the other categories, its ads. */
interface OfferCategoryDetailsContract {

    /**
     * Implemented by OfferCategoryDetailsScreenPresenter; the methods other than start act on the
     * category and store that start set.
     */
    interface OfferCategoryDetailsPresenter {
        fun eventObservable(): Observable<OfferCategoryDetailsEvent>

        /** Loads the categories and the offers of [categoryId] (the first category when null), of store [siteId] when given. */
        fun start(categoryName: String?, siteId: String?, adSiteId: String, categoryId: String?)
        fun stop()
        fun userRequestedRefresh(adSiteId: String)
        fun userRequestedRefreshCategories()
        /**
         * The name is echoed back in an event, so the screen title changes before the offers load.
         */
        fun userSelectedCategory(id: String, name: String, adSiteId: String)

        /** The offer card's action (clip, or clip again after an error); [location] says where it was tapped. */
        fun userClickedOfferAction(offerId: String, location: String, screenName: String)
        fun userSelectedOffer(offerId: String, sponsoredAdData: String?)
        /**
         * In the shown presenter this only stops the refreshing indicator.
         */
        fun userRequestedDismissError()

        /** Asks the host for its sort sheet; the chosen order comes back as [OfferCategoryDetailsEvent.sortOrder]. */
        fun userRequestedSortOptions()
    }

    /** One category of the slider. */
    data class OfferCategory(val id: String, val name: String)

    /** The slider's categories and the selected one's id. */
    data class OfferCategoryList(val categories: List<OfferCategory>, val selected: String?)

    /** An offer's card state (OfferView state) changed. */
    data class OfferModeChange(val offerId: String, val offerMode: Int)

    /** The ads above and below the offers. */
    data class OfferCategoryAdState(val topAd: ResolvableAdWrapper?, val bottomAd: ResolvableAdWrapper?)

    /** What the screen is to show or do; every part not set is left as it is. */
    data class OfferCategoryDetailsEvent(
        val offerToShowId: String? = null,
        val categoryId: String? = null,
        val showRefreshCategories: Boolean = false,
        val hideRefreshCategories: Boolean = false,
        val categoryList: OfferCategoryList? = null,
        val categoryName: String? = null,
        val refreshing: Boolean? = null,
        val stopRefreshing: Boolean = false,
        val hasOffersReset: Boolean = false,
        /** With [hasOffersReset]: true while no offer has come yet (the no-results row shows). */
        val loading: Boolean = false,
        val newOffer: StatefulOffer? = null,
        val offerList: List<StatefulOffer>? = null,
        val showNoInternet: Boolean = false,
        val showError: Boolean = false,
        val showInfoDialog: Boolean = false,
        val offerModeChange: OfferModeChange? = null,
        val sortOrder: String? = null,
        val adState: OfferCategoryAdState? = null,
        val clearAdState: Boolean = false,
    ) {
        /**
         * Nullable fields apply only when set. For example, an event with categoryId = "a" and
         * nothing else changes only the selected category, since every other has property is
         * false.
         */
        val hasOfferToShow get() = offerToShowId != null
        val hasCategoryId get() = categoryId != null
        val hasCategoryList get() = categoryList != null
        val hasCategoryName get() = categoryName != null
        /**
         * refreshing has three states: null leaves the indicator as it is and true starts it,
         * while stopping goes through stopRefreshing.
         */
        val hasRefreshing get() = refreshing != null
        val hasNewOffer get() = newOffer != null
        val hasOfferList get() = offerList != null
        val hasOfferModeChange get() = offerModeChange != null
        val hasSortOrder get() = sortOrder != null
        val hasAdState get() = adState != null
    }
}
