/*
 * Runs the category details screen. start fixes the store and, the first time, the category. It
 * also listens to the host for sort keys, loads the slider's categories and, when a category is
 * known, loads its offers. An offers load emits a reset, then each offer as its own newOffer event
 * in the current sort, then the ad state. A later sort key re-sends the whole list as offerList.
 * ranked, states and sortKey are shared by loading, sorting and clipping.
 */
package com.caltano.fd.deals

import android.util.Log
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategory
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryAdState
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsEvent
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsPresenter
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryList
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferModeChange
import com.caltano.fd.home.HomeContract
import com.caltano.fd.home.HomePresenter
import com.caltano.framework.data.model.ResolvableAdWrapper
import com.common.offers.model.state.list.OfferListState.StatefulOffer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.time.OffsetDateTime
import lh.Offer
import lh.expirationDate
import rx.addTo
import taxonomy.TaxonomyNode

/**
 * Loads a category's offers (ranked by the server, then in the sort order chosen on the host's sort
 * sheet), the categories of the slider and the category's hero ads, and clips offers. Offers arrive
 * one by one after a reset; a new sort order re-sends the whole list.
 */
class OfferCategoryDetailsScreenPresenter(
    private val offers: OfferDataSource,
    private val host: HomeContract.Presenter,
    private val categories: () -> Single<List<TaxonomyNode>>,
) : OfferCategoryDetailsPresenter {

    /**
     * Replies from the data source move to the main thread before they emit here.
     */
    private val events = PublishSubject.create<OfferCategoryDetailsEvent>()
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that a new offers load cancels only the previous one.
     */
    private var offersLoad: Disposable? = null

    private var storeId: String? = null
    private var categoryId: String? = null
    private var categoryList: List<OfferCategory>? = null
    private var ranked: List<Offer> = emptyList()
    /**
     * Card states by offer id, filled by each load and changed by clipping; an offer missing from
     * this map cannot be clipped.
     */
    private val states = mutableMapOf<String, Int>()
    private var sortKey = HomePresenter.DEFAULT_SORT

    override fun eventObservable(): Observable<OfferCategoryDetailsEvent> = events

    override fun start(categoryName: String?, siteId: String?, adSiteId: String, categoryId: String?) {
        storeId = siteId
        // Only the first start's category is taken; a later start keeps any category the user has
        // selected since.
        if (this.categoryId == null) this.categoryId = categoryId
        // Each start adds a host subscription, and stop clears it along with every other
        // subscription.
        host.eventObservable()
            .filter { it.offersSort != null }
            .subscribe { applySort(checkNotNull(it.offersSort)) }
            .addTo(disposables)
        loadCategories()
        // Without a category, the offers wait for loadCategories to pick the first one.
        if (this.categoryId != null) loadOffers(refreshing = false)
    }

    override fun stop() {
        disposables.clear()
    }

    override fun userRequestedRefresh(adSiteId: String) = loadOffers(refreshing = true)

    override fun userRequestedRefreshCategories() = loadCategories()

    override fun userSelectedCategory(id: String, name: String, adSiteId: String) {
        // Selecting the category already shown does nothing.
        if (id == categoryId) return
        categoryId = id
        events.onNext(OfferCategoryDetailsEvent(categoryId = id, categoryName = name))
        loadOffers(refreshing = false)
    }

    override fun userClickedOfferAction(offerId: String, location: String, screenName: String) {
        val state = states[offerId] ?: return
        // Only a clippable or failed card starts a claim; clipping and clipped cards ignore the
        // tap.
        if (state != STATE_CLIP && state != STATE_ERROR) return
        Log.d(TAG, "clip $offerId at $location on $screenName")
        setState(offerId, STATE_CLIPPING)
        offers.claimOffer(offerId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setState(offerId, STATE_CLIPPED) }, { error ->
                when (error) {
                    is OfferDataSource.AlreadyClaimedOfferException -> setState(offerId, STATE_CLIPPED)
                    is IOException -> {  // no answer from the server
                        // Any IOException, not only the three isOffline types, is treated as no
                        // internet here.
                        setState(offerId, STATE_ERROR)
                        events.onNext(OfferCategoryDetailsEvent(showNoInternet = true))
                    }
                    else -> {
                        setState(offerId, STATE_ERROR)
                        events.onNext(OfferCategoryDetailsEvent(showInfoDialog = true))
                    }
                }
            })
            .addTo(disposables)
    }

    override fun userSelectedOffer(offerId: String, sponsoredAdData: String?) {
        events.onNext(OfferCategoryDetailsEvent(offerToShowId = offerId))
    }

    override fun userRequestedDismissError() {
        events.onNext(OfferCategoryDetailsEvent(stopRefreshing = true))
    }

    override fun userRequestedSortOptions() = host.onSortRequested(SORT_TYPE_OFFERS)

    private fun loadCategories() {
        // The categories load once; later calls re-send the cached list with the current
        // selection.
        categoryList?.let {
            events.onNext(OfferCategoryDetailsEvent(hideRefreshCategories = true, categoryList = OfferCategoryList(it, categoryId)))
            return
        }
        categories()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ nodes ->
                val list = nodes.map { OfferCategory(it.id, it.displayName) }
                categoryList = list
                val first = list.firstOrNull()
                // With no category yet, the first one is selected and its offers load, so nodes
                // [a, b] select a.
                if (categoryId == null && first != null) {
                    categoryId = first.id
                    events.onNext(OfferCategoryDetailsEvent(categoryId = first.id, categoryName = first.name))
                    loadOffers(refreshing = false)
                }
                // The name is null when the selected id is not in the list.
                val name = list.find { it.id == categoryId }?.name
                events.onNext(OfferCategoryDetailsEvent(
                    hideRefreshCategories = true, categoryList = OfferCategoryList(list, categoryId), categoryName = name
                ))
            }, { error ->
                Log.w(TAG, "categories not loaded", error)
                events.onNext(OfferCategoryDetailsEvent(showRefreshCategories = true))
            })
            .addTo(disposables)
    }

    private fun loadOffers(refreshing: Boolean) {
        val category = categoryId ?: return
        // Cancels a previous offers load so that a slower reply for another category cannot arrive
        // after this one.
        offersLoad?.dispose()
        if (refreshing) events.onNext(OfferCategoryDetailsEvent(refreshing = true))
        // loading = true means no offer has come yet; the reset clears the list before the new
        // offers arrive one by one.
        events.onNext(OfferCategoryDetailsEvent(hasOffersReset = true, loading = true))
        // The category's hero ads are extras: without them the offers still show.
        val ads = offers.merchandizedCategory(category)
            .map { it.heroTopAd to it.heroBottomAd }
            .onErrorReturnItem(null to null)
        // Only an offers error can fail this zip, because ad errors are already mapped to no ads.
        offersLoad = Single.zip(offers.rankedOffers(storeId, category), ads) { list, page -> list to page }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (list, page) ->
                ranked = list
                states.clear()
                // The states are rebuilt from the server: claimed offers start clipped and all
                // others clippable, dropping any earlier state.
                list.forEach { states[it.id] = if (it.shopperOffer?.isClaimed == true) STATE_CLIPPED else STATE_CLIP }
                sorted().forEach { events.onNext(OfferCategoryDetailsEvent(newOffer = it)) }
                val byId = list.associateBy { it.id }
                // The ads resolve against this load's offers by id.
                val top = page.first?.let { ResolvableAdWrapper.from(it, byId) }
                val bottom = page.second?.let { ResolvableAdWrapper.from(it, byId) }
                events.onNext(
                    if (top == null && bottom == null) OfferCategoryDetailsEvent(clearAdState = true, stopRefreshing = true)
                    else OfferCategoryDetailsEvent(adState = OfferCategoryAdState(top, bottom), stopRefreshing = true)
                )
            }, { error ->
                Log.w(TAG, "offers of $category not loaded", error)
                events.onNext(
                    if (error.isOffline()) OfferCategoryDetailsEvent(showNoInternet = true, stopRefreshing = true)
                    else OfferCategoryDetailsEvent(showError = true, stopRefreshing = true)
                )
            })
            .addTo(disposables)
    }

    private fun applySort(key: String) {
        // The same key again changes nothing, so the list is not re-sent.
        if (key == sortKey) return
        sortKey = key
        events.onNext(OfferCategoryDetailsEvent(offerList = sorted(), sortOrder = key))
    }

    /** The offers in the chosen order; ties keep the server's rank. */
    private fun sorted(): List<StatefulOffer> {
        // Unknown keys, including the default, keep the server's ranking. sortedWith is stable, so
        // ties keep the rank; for example, two offers with equal claimedCount stay in ranked
        // order.
        val order: Comparator<Offer>? = when (sortKey) {
            "MostClipped" -> compareByDescending { it.claimedCount ?: 0 }
            "MostSavings" -> compareByDescending { it.offerParameters?.offerValue ?: 0 }
            "ExpiresSoon" -> compareBy { it.expirationDate() ?: OffsetDateTime.MAX }
            "NewestFirst" -> compareByDescending { it.activeDateStr }
            else -> null
        }
        // A missing expiration sorts as OffsetDateTime.MAX, so undated offers come last under
        // ExpiresSoon.
        val list = if (order == null) ranked else ranked.sortedWith(order)
        // An offer without a recorded state shows as clippable.
        return list.map { StatefulOffer(it, states[it.id] ?: STATE_CLIP) }
    }

    /** No answer from the server at all (as opposed to an answer that refuses). */
    private fun Throwable.isOffline() =
        this is java.net.ConnectException || this is java.net.UnknownHostException || this is java.net.SocketTimeoutException

    /**
     * Recorded before emitting, so that a later sort re-sends the card in its new state.
     */
    private fun setState(offerId: String, state: Int) {
        states[offerId] = state
        events.onNext(OfferCategoryDetailsEvent(offerModeChange = OfferModeChange(offerId, state)))
    }

    companion object {
        private const val TAG = "OfferCategoryDetails"

        /** The host's sort sheet for offer lists (3 is the shopper's own offers). */
        const val SORT_TYPE_OFFERS = 1

        // The OfferView states of a card: clippable, clipping, clipped, clip failed.
        const val STATE_CLIP = 1
        const val STATE_CLIPPING = 2
        const val STATE_CLIPPED = 3
        const val STATE_ERROR = 6
    }
}
