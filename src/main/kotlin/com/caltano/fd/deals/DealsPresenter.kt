/*
 * Drives the Deals tab. Each load zips the store's deals, its ranked offers and its flyers into
 * one content Event, and taps on the tab become navigation or state Events on the same subject.
 * Category offers go to a CategoryOffersPresenter whose events are merged into events(). A new
 * load cancels the previous one. issuedRewards is shared by the latest load, onRewardsIssued and
 * the rewards control.
 */
package com.caltano.fd.deals

import com.caltano.fd.data.deals.DealsDataSource
import com.caltano.fd.data.deals.GraphqlDealsData
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_CLIPPED
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_ERROR
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_LOADING
import com.caltano.fd.deals.AllOffersContract.Companion.SORT_ALL_OFFERS
import com.caltano.fd.deals.AllOffersContract.Companion.SORT_CATEGORIES
import com.caltano.fd.deals.AllOffersContract.Companion.SORT_REWARDS
import com.caltano.fd.deals.AllOffersContract.Event
import com.caltano.fd.deals.AllOffersContract.FlyerSelection
import com.caltano.fd.deals.AllOffersContract.OfferStateChange
import com.caltano.fd.deals.AllOffersContract.SelectedAd
import com.caltano.fd.deals.AllOffersContract.StoreSelectionConfig
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffersTaxonomyNodePreview
import com.caltano.framework.data.ads.AdDataSource
import com.caltano.framework.data.model.Category
import com.caltano.framework.data.model.CategoryPreview
import com.caltano.framework.data.model.DealsAd
import com.caltano.framework.data.model.headerAd
import com.pq.prestoq.data.network.FlippFlyerInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import lh.Offer
import rx.addTo

/**
 * The Deals tab: loads the deals of the home store ([homeStoreId], null when the shopper has
 * chosen none), its offers and its flyers, and turns them and the screen's taps into [Event]s.
 * Without a home store the tab asks for one and shows the deals of every store.
 */
class DealsPresenter(
    private val dealsDataSource: DealsDataSource,
    private val offerDataSource: OfferDataSource,
    private val adDataSource: AdDataSource,
    private val homeStoreId: () -> String?,
    private val categoryOffers: AllOffersContract.CategoryOffersPresenter,
) : AllOffersContract.Presenter, AllOffersContract.CategoryOffersPresenter by categoryOffers {

    /** The Deals tab, whose category part is a [OfferCategoriesPresenter] of the same data. */
    constructor(
        dealsDataSource: DealsDataSource,
        offerDataSource: OfferDataSource,
        adDataSource: AdDataSource,
        homeStoreId: () -> String?,
    ) : this(dealsDataSource, offerDataSource, adDataSource, homeStoreId, OfferCategoriesPresenter(offerDataSource, homeStoreId))

    /**
     * Serialized so that loads, clips and taps arriving on different threads emit without
     * overlapping. A PublishSubject keeps no history, so a subscriber sees only the events sent
     * after it subscribes.
     */
    private val events = PublishSubject.create<Event>().toSerialized()
    private val loads = CompositeDisposable()
    private val clips = CompositeDisposable()
    /**
     * Volatile because it is written by the load's subscriber and by onRewardsIssued, and read by
     * onNamedControlClicked, possibly on different threads.
     */
    @Volatile
    private var issuedRewards: List<String> = emptyList()

    /**
     * Category offer events come from the delegate's own stream, so they reach the view without
     * passing through this subject.
     */
    override fun events(): Observable<Event> = events.mergeWith(categoryOffers.events())

    override fun loadDeals(siteId: String) = load(siteId, refreshing = false)

    override fun refreshDeals(siteId: String) {
        // The refreshing indicator starts before the request; the content or error event later
        // sets refreshState to false.
        events.onNext(Event(refreshState = true))
        load(siteId, refreshing = true)
    }

    private fun load(siteId: String, refreshing: Boolean) {
        // Disposes a load still in flight so that an older reply cannot overwrite a newer one.
        loads.clear()
        val storeId = homeStoreId()
        // Without a home store no flyer request is made, and the flyers resolve to NoStore.
        val flyers: Single<FlyersResult> = if (storeId == null) {
            Single.just(FlyersResult.NoStore)
        } else {
            // A flyer failure is turned into Failed so that it shows as a selector error instead
            // of failing the whole zip.
            adDataSource.flyers(storeId)
                .map<FlyersResult> { FlyersResult.Loaded(it) }
                .onErrorReturn { FlyersResult.Failed }
        }
        // zip waits for all three. An error from deals or offers reaches onErrorReturn, and the
        // whole tab shows the error state.
        Single.zip(
            dealsDataSource.deals(storeId, siteId),
            offerDataSource.rankedOffers(storeId),
            flyers
        ) { deals, offers, flyerResult -> contentEvent(deals, offers, flyerResult, refreshing) }
            .onErrorReturn {
                Event(
                    stopRefreshing = refreshing,
                    refreshState = if (refreshing) false else null,
                    clearSelectedAd = true,
                    hideAdSelector = true,
                    storeSelectionConfig = StoreSelectionConfig(error = true),
                )
            }
            .subscribe(events::onNext)
            .addTo(loads)
    }

    /**
     * issuedRewards is updated here as a side effect, so a later rewards tap without its own list
     * uses the rewards of the last successful load.
     */
    private fun contentEvent(deals: GraphqlDealsData, offers: List<Offer>, flyers: FlyersResult, refreshing: Boolean): Event {
        val ad = dealsAd(deals, offers)
        val hasHeaderAd = ad.headerAd() != null
        issuedRewards = deals.issuedLoyaltyRewards.map { it.rewardInstanceId }
        return Event(
            reset = true,
            scrollToTop = refreshing,
            stopRefreshing = refreshing,
            refreshState = if (refreshing) false else null,
            adsEnabled = hasHeaderAd,
            favoritedStoreAddress = deals.favoriteStore?.streetAddress,
            storeSelectionConfig = when (flyers) {
                // For example, no home store gives a default config, failed flyers give error =
                // true, loaded but empty flyers give noAdsForStore = true, and loaded non-empty
                // flyers give null.
                FlyersResult.NoStore -> StoreSelectionConfig()
                FlyersResult.Failed -> StoreSelectionConfig(error = true)
                is FlyersResult.Loaded -> if (flyers.flyers.isEmpty()) StoreSelectionConfig(noAdsForStore = true) else null
            },
            flyers = (flyers as? FlyersResult.Loaded)?.flyers?.takeIf { it.isNotEmpty() },
            selectedAd = SelectedAd(ad),
            updateIssuedRewards = true,
            issuedRewards = issuedRewards,
            showRewards = issuedRewards.isNotEmpty(),
            hideRewards = issuedRewards.isEmpty(),
            // The "view all coupons" control tags the number of coupons of the store.
            selectedIndexChanged = true,
            selectedIndex = offers.size,
            // Without a header ad (no ads served), the fallback row offers the named controls and rewards.
            showFallbackRewards = !hasHeaderAd,
            hideFallbackRewards = hasHeaderAd,
        )
    }

    /** The merchandized deals of the reply: previews of at most four offers, named by their category. */
    private fun dealsAd(deals: GraphqlDealsData, offers: List<Offer>): DealsAd {
        // Category names come from the taxonomy graph. A preview whose node is not in the graph is
        // named by its id, so node "n1" missing from the graph becomes Category("n1", "n1").
        val data = deals.deals
        val names = data.taxonomy?.graph.orEmpty().associate { it.id to it.displayName }
        val previews = data.previewCategories.orEmpty().filterIsInstance<GraphqlOffersTaxonomyNodePreview>()
        // The offers map holds ranked offers and preview offers by id. When both have the same id,
        // the preview's offer wins because associateBy keeps the later entry.
        return DealsAd(
            heroTopAd = data.heroTopAd,
            heroBottomAd = data.heroBottomAd,
            categoryPreviews = previews.map { preview ->
                CategoryPreview(
                    category = Category(preview.taxonomyNodeId, names[preview.taxonomyNodeId] ?: preview.taxonomyNodeId),
                    offers = preview.offers.take(CategoryPreview.MAX_OFFERS),
                    fallbackAdKey = preview.taxonomyNodeId,
                )
            },
            previewAds = previews.associate { it.taxonomyNodeId to it.ads },
            offers = (offers + previews.flatMap { it.offers }).associateBy { it.id },
        )
    }

    override fun onSearchStoresClicked() {
        events.onNext(Event(navigateToStoreSearch = true))
    }

    /**
     * The favorite store control leads to the same store search as the search control.
     */
    override fun onFavoritedStoreClicked() {
        events.onNext(Event(navigateToStoreSearch = true))
    }

    override fun onFlyerClicked(flyerId: String, flyers: List<FlippFlyerInfo>) {
        events.onNext(Event(flyerSelection = FlyerSelection(flyerId, flyers)))
    }

    override fun onViewAllFlyersClicked() {
        events.onNext(Event(navigateToFlyers = true))
    }

    /**
     * Any sortIndex other than the three named ones emits nothing.
     */
    override fun onNamedControlClicked(siteId: String, sortIndex: Int, adsEnabled: Boolean, issuedRewards: List<String>?) {
        when (sortIndex) {
            // A list from the view takes precedence. With null, the list kept from the last load
            // or from onRewardsIssued is sent.
            SORT_REWARDS -> events.onNext(Event(navigateToRewards = true, issuedRewards = issuedRewards ?: this.issuedRewards))
            SORT_ALL_OFFERS -> events.onNext(Event(categoryId = ALL_COUPONS))
            // The source records whether the tap came from the ad row or from the fallback row
            // shown when there is no header ad.
            SORT_CATEGORIES -> events.onNext(
                Event(dealLink = ALL_CATEGORIES_LINK, dealLinkSource = if (adsEnabled) SOURCE_AD else SOURCE_FALLBACK)
            )
        }
    }

    override fun onRewardsIssued(adsEnabled: Boolean, issuedRewards: List<String>) {
        // Stored before emitting so that a rewards tap after this event sends the new list.
        this.issuedRewards = issuedRewards
        events.onNext(
            Event(
                updateIssuedRewards = true,
                issuedRewards = issuedRewards,
                showRewards = issuedRewards.isNotEmpty(),
                hideRewards = issuedRewards.isEmpty(),
            )
        )
    }

    /** Clips the offer when its card asks to be clipped; any other state is shown as asked. */
    override fun onOfferStateChanged(offerId: String, state: Int, screenName: String, categoryId: String?) {
        // Only a request to clip goes to the server; every other state is echoed to the card
        // unchanged.
        if (state != OFFER_STATE_CLIPPED) {
            events.onNext(Event(offerStateChange = OfferStateChange(offerId, state)))
            return
        }
        // The card shows loading at once; the final clipped or error state follows the server's
        // reply.
        events.onNext(Event(offerStateChange = OfferStateChange(offerId, OFFER_STATE_LOADING)))
        // A completed claim maps to clipped. An already-claimed refusal also counts as clipped,
        // and any other error as error.
        offerDataSource.claimOffer(offerId)
            .toSingleDefault(OFFER_STATE_CLIPPED)
            .onErrorReturn { if (it is OfferDataSource.AlreadyClaimedOfferException) OFFER_STATE_CLIPPED else OFFER_STATE_ERROR }
            .subscribe { newState -> events.onNext(Event(offerStateChange = OfferStateChange(offerId, newState))) }
            .addTo(clips)
    }

    override fun onOfferClicked(offerId: String) {
        events.onNext(Event(offerId = offerId))
    }

    override fun onCategoryClicked(siteId: String, categoryId: String) {
        events.onNext(Event(categoryId = categoryId))
    }

    /**
     * Lets contentEvent tell no store, failed flyers and loaded flyers apart after the zip.
     */
    private sealed class FlyersResult {
        object NoStore : FlyersResult()
        object Failed : FlyersResult()
        data class Loaded(val flyers: List<FlippFlyerInfo>) : FlyersResult()
    }

    companion object {
        /** The category id of all coupons. */
        const val ALL_COUPONS = "*"

        /** The deal link of the offer categories ("view all categories"). */
        const val ALL_CATEGORIES_LINK = "deals/categories"

        const val SOURCE_AD = "ad"
        const val SOURCE_FALLBACK = "fallback"
    }
}
