/*
 * Defines the MVP contracts of the deals screens. Presenters take loads and taps, and send back
 * Event or AllOffersEvent objects that the screen applies part by part. Each event is one flat
 * data class of optional parts whose defaults mean "leave alone". The screen tests each part with
 * its has/should accessor before reading it. A category's offers use the same Event type as the
 * Deals tab, and several of its fields serve both screens.
 */
package com.caltano.fd.deals

import com.caltano.fd.views.MvpPresenter
import com.caltano.framework.data.model.DealsAd
import com.caltano.framework.data.model.ResolvableAdWrapper
import com.pq.prestoq.data.network.FlippFlyerInfo

/** The Deals tab (FDDealsFragment): what its presenter offers and the events it sends. */
interface AllOffersContract {

    /**
     * The Deals tab's presenter. It also serves a category's offers (OfferCategoriesFragment), the
     * members of [CategoryOffersPresenter], through its category part.
     */
    interface Presenter : MvpPresenter<Event>, CategoryOffersPresenter {
        /** Loads the deals of the home store for the ads site [siteId]. */
        fun loadDeals(siteId: String)

        /** Loads them again (pull to refresh). */
        fun refreshDeals(siteId: String)

        fun onSearchStoresClicked()

        /**
         * flyers is the list the tapped flyer belongs to, the same pair that FlyerSelection
         * carries.
         */
        fun onFlyerClicked(flyerId: String, flyers: List<FlippFlyerInfo>)

        fun onViewAllFlyersClicked()

        /**
         * A named control was tapped; [sortIndex] tells which: [SORT_REWARDS], [SORT_CATEGORIES],
         * [SORT_ALL_OFFERS], else [SORT_OTHER].
         */
        fun onNamedControlClicked(siteId: String, sortIndex: Int, adsEnabled: Boolean, issuedRewards: List<String>?)

        /** The rewards view issued [issuedRewards] (their ids) to the shopper. */
        fun onRewardsIssued(adsEnabled: Boolean, issuedRewards: List<String>)

        /**
         * An offer card asks to go to [state] (one of the OFFER_STATE_ values); [OFFER_STATE_CLIPPED]
         * clips the offer.
         */
        fun onOfferStateChanged(offerId: String, state: Int, screenName: String, categoryId: String?)

        fun onOfferClicked(offerId: String)

        /** A category was tapped; "*" is all coupons. */
        fun onCategoryClicked(siteId: String, categoryId: String)

        fun onFavoritedStoreClicked()
    }

    /**
     * A category's offers (OfferCategoriesFragment): its coupons in the chosen sort order, its
     * header and footer ads, and clipping.
     */
    interface CategoryOffersPresenter : MvpPresenter<Event> {
        /**
         * Loads the offers of [categoryFilter] ("*" or null: all coupons) with the ads of [siteId];
         * [openOfferId], when given, is opened once they are shown. [userId], [zipCode], [pageSize]
         * and [query] describe the request as the screen makes it.
         */
        fun loadOffers(
            userId: String?,
            zipCode: String?,
            pageSize: Long,
            query: String?,
            openOfferId: String?,
            siteId: String,
            categoryFilter: String?,
        )

        /** Loads them again (pull to refresh). */
        fun refreshOffers(siteId: String)

        /** Loads them again after an error dialog. */
        fun retry()

        /**
         * An offer card of the category was tapped.
         */
        fun onOfferClick(offerId: String, sponsoredAdData: String?)

        /** The clip button of [offerId], whose card is in state [index] (an OFFER_STATE_ value). */
        fun onAddAction(offerId: String, index: Int, screen: String)
    }

    /**
     * One update of the Deals tab. The screen applies its parts in a fixed order (see
     * FDDealsFragment.handleEvent); a part that is not set leaves that part of the screen alone.
     */
    data class Event(
        val scrollToTop: Boolean = false,
        val adsEnabled: Boolean? = null,
        val showRewards: Boolean = false,
        val hideRewards: Boolean = false,
        val refreshState: Boolean? = null,
        val stopRefreshing: Boolean = false,
        val navigateToRewards: Boolean = false,
        val updateIssuedRewards: Boolean = false,
        val issuedRewards: List<String>? = null,
        val dealLink: String? = null,
        val dealLinkSource: String? = null,
        val flyerSelection: FlyerSelection? = null,
        val reset: Boolean = false,
        val favoritedStoreAddress: String? = null,
        val clearFavoritedStore: Boolean = false,
        val hideStoreSelector: Boolean = false,
        val storeSelectionConfig: StoreSelectionConfig? = null,
        val flyers: List<FlippFlyerInfo>? = null,
        val hideAdSelector: Boolean = false,
        val navigateToStoreSearch: Boolean = false,
        val navigateToFlyers: Boolean = false,
        val url: String? = null,
        val clearSelectedAd: Boolean = false,
        val selectedAd: SelectedAd? = null,
        val offerStateChange: OfferStateChange? = null,
        val offerId: String? = null,
        val categoryId: String? = null,
        val selectedIndexChanged: Boolean = false,
        val selectedIndex: Int? = null,
        val showFallbackRewards: Boolean = false,
        val hideFallbackRewards: Boolean = false,
        // A category's offers (OfferCategoriesFragment): refreshState, stopRefreshing,
        // offerStateChange and offerId (open the offer) above serve it too.
        val impressionCategory: String? = null,
        val shownCategoryName: String? = null,
        val loadingState: Boolean? = null,
        val addedCoupon: CouponModel? = null,
        val coupons: List<CouponModel>? = null,
        val noInternet: Boolean = false,
        val error: Boolean = false,
        val dialog: Boolean = false,
        val sortKey: String? = null,
        val categoryAds: AdModel? = null,
        val clearCategoryAds: Boolean = false,
    ) {
        // Category-page accessors: each has/value pair tests whether the part is set and returns
        // it. refreshing() can still return null, while loading() turns a null into false.
        fun hasOpenOffer() = offerId != null
        fun openOfferId() = offerId
        fun hasImpression() = impressionCategory != null
        fun impressionId() = impressionCategory
        fun hasCategory() = shownCategoryName != null
        fun categoryName() = shownCategoryName
        // Reads the same field as hasRefreshStateChanged, so one refreshState serves both screens.
        fun hasRefreshing() = refreshState != null
        fun refreshing() = refreshState
        // Same flag as shouldStopRefreshing.
        fun hasEndRefresh() = stopRefreshing
        fun hasLoading() = loadingState != null
        fun loading() = loadingState == true
        fun hasAddViewModel() = addedCoupon != null
        fun viewModel() = addedCoupon
        fun hasViewModels() = coupons != null
        fun viewModels() = coupons
        fun hasNoInternet() = noInternet
        fun hasError() = error
        fun hasDialog() = dialog
        // Same field as hasOfferStateChanged.
        fun hasOfferState() = offerStateChange != null
        fun offerState() = offerStateChange
        fun hasSortOrder() = sortKey != null
        fun sortOrder() = sortKey
        fun hasAdModel() = categoryAds != null
        fun adModel() = categoryAds
        fun hasClearAdModel() = clearCategoryAds

        // Deals-tab accessors, checked in FDDealsFragment.handleEvent.
        fun shouldScrollToTop() = scrollToTop
        fun hasAdsEnabledChanged() = adsEnabled != null
        fun shouldShowRewards() = showRewards
        fun shouldHideRewards() = hideRewards
        fun hasRefreshStateChanged() = refreshState != null
        fun shouldStopRefreshing() = stopRefreshing
        // The flag alone does nothing: Event(navigateToRewards = true) without issuedRewards
        // returns false.
        fun shouldNavigateToRewards() = navigateToRewards && issuedRewards != null
        fun shouldNavigateToDealLink() = dealLink != null
        fun shouldNavigateToFlyer() = flyerSelection != null
        fun shouldReset() = reset
        fun shouldShowFavoritedStore() = favoritedStoreAddress != null
        fun shouldClearFavoritedStore() = clearFavoritedStore
        fun shouldHideStoreSelector() = hideStoreSelector
        // Any config shows the selector, including StoreSelectionConfig() with both flags false.
        fun shouldShowStoreSelector() = storeSelectionConfig != null
        // A non-null list shows the selector, even an empty one.
        fun shouldShowAdSelector() = flyers != null
        fun shouldHideAdSelector() = hideAdSelector
        fun shouldNavigateToStoreSearch() = navigateToStoreSearch
        fun shouldNavigateToFlyers() = navigateToFlyers
        // Like navigation to rewards, this needs issuedRewards as well as the flag.
        fun shouldUpdateIssuedRewards() = updateIssuedRewards && issuedRewards != null
        fun shouldOpenUrl() = url != null
        fun shouldClearSelectedAd() = clearSelectedAd
        fun shouldShowSelectedAd() = selectedAd != null
        fun hasOfferStateChanged() = offerStateChange != null
        // offerId also backs hasOpenOffer, so setting it opens the offer on either screen.
        fun shouldNavigateToOfferDetails() = offerId != null
        fun shouldNavigateToCategory() = categoryId != null
        fun hasSelectedIndexChanged() = selectedIndexChanged
        fun shouldShowFallbackRewards() = showFallbackRewards
        fun shouldHideFallbackRewards() = hideFallbackRewards
    }

    /**
     * The store selector row: asks for a store ([error] and [noAdsForStore] false), or tells that
     * the store's ads could not be loaded ([error]) or that the store has none ([noAdsForStore]).
     */
    data class StoreSelectionConfig(val error: Boolean = false, val noAdsForStore: Boolean = false)

    /** The merchandized deals shown (the selected store's); null [ad] shows none. */
    data class SelectedAd(val ad: DealsAd?)

    /** Open the flyer [flyerId] among [flyers]. */
    data class FlyerSelection(val flyerId: String, val flyers: List<FlippFlyerInfo>)

    /**
     * The card of offerId moves to state, an OFFER_STATE_ value.
     */
    data class OfferStateChange(val offerId: String, val state: Int)

    /** A category page's ads: above its coupons ([headerAd]) and below them ([footerAd]). */
    data class AdModel(val headerAd: ResolvableAdWrapper?, val footerAd: ResolvableAdWrapper?)

    /** All offers (AllOffersFragment): the offer categories, to open one. */
    interface AllOffersPresenter : MvpPresenter<AllOffersEvent> {
        /** Loads the offer categories. */
        fun loadOffers(siteId: String)

        /** Loads them again (pull to refresh). */
        fun refreshOffers(siteId: String)

        /** Opens the offers of the category [categoryId]. */
        fun openCategory(siteId: String, categoryId: String)
    }

    /**
     * One update of all offers, applied in the order of AllOffersFragment.onEvent: the refresh
     * spinner, online/offline (the "no internet" row), clearing the list, one [category] added,
     * and the category [dealId] to open.
     */
    data class AllOffersEvent(
        val refreshing: Boolean? = null,
        val stopRefreshing: Boolean = false,
        val online: Boolean? = null,
        val clearCategories: Boolean = false,
        val focusFirst: Boolean = false,
        val category: com.caltano.framework.data.model.Category? = null,
        val dealId: String? = null,
    ) {
        /**
         * With online left null, both isOffline and isOnline are false, so the "no internet" row
         * stays as it is.
         */
        fun hasRefreshing() = refreshing != null
        fun refreshing() = refreshing
        fun stopRefreshing() = stopRefreshing
        fun isOffline() = online == false
        fun isOnline() = online == true
        fun clearCategories() = clearCategories
        fun focusFirst() = focusFirst
        fun hasCategory() = category != null
        fun category() = category
        fun hasDealId() = dealId != null
        fun dealId() = dealId
    }

    /**
     * Values of onNamedControlClicked's sortIndex.
     */
    companion object {
        const val SORT_REWARDS = 0
        const val SORT_CATEGORIES = 1
        const val SORT_ALL_OFFERS = 2
        const val SORT_OTHER = 3

        /** The states of an offer card (as its clip button shows them). */
        const val OFFER_STATE_AVAILABLE = 0
        /**
         * A card in this state has its offer clipped; LOADING and ERROR are the states around a
         * clip request.
         */
        const val OFFER_STATE_CLIPPED = 1
        const val OFFER_STATE_LOADING = 2
        const val OFFER_STATE_ERROR = 3
    }
}
