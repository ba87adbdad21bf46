/*
 * Loads one category's offers for the home store and emits them as coupon cards with hero ads. It
 * re-emits the cards whenever sortOrders delivers a key, and it clips offers. The field request
 * holds the category, store and page size set by loadOffers, which refreshOffers and retry reuse.
 * The field offers holds the last served list, and states keeps the clip states changed here until
 * the next load. loadOffers must come first, because load does nothing while request is null.
 */
package com.caltano.fd.deals

import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.AllOffersContract.AdModel
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_CLIPPED
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_ERROR
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_LOADING
import com.caltano.fd.deals.AllOffersContract.Event
import com.caltano.fd.deals.AllOffersContract.OfferStateChange
import com.caltano.framework.data.model.ResolvableAdWrapper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import lh.Offer
import rx.addTo

/**
 * A category's offers (OfferCategoriesFragment): loads the offers of the category for the home
 * store ([homeStoreId], null when none is chosen) with the category page's ads, shows them in the
 * sort order last chosen on the host's sort sheet ([sortOrders]), and clips offers.
 *
 * Sort order: "TopDeals" is the server's ranking; any other key orders the offers by the rank of
 * the sort dimension of that id in their sort groups (lowest first), offers without one last in
 * the server's order.
 */
class OfferCategoriesPresenter(
    private val offerDataSource: OfferDataSource,
    private val homeStoreId: () -> String?,
    sortOrders: Observable<String> = Observable.never(),
) : AllOffersContract.CategoryOffersPresenter {

    /**
     * Kept so that refresh and retry can reload the same category without the view passing it
     * again.
     */
    private data class Request(val category: String, val siteId: String, val pageSize: Long)

    private val events = PublishSubject.create<Event>().toSerialized()
    private val loads = CompositeDisposable()
    private val clips = CompositeDisposable()
    private val sorting = CompositeDisposable()

    @Volatile private var request: Request? = null
    @Volatile private var pendingOpenOfferId: String? = null
    /** The offers served, in the server's order; null before they are loaded. */
    @Volatile private var offers: List<Offer>? = null
    @Volatile private var sortKey: String = DEFAULT_SORT
    /** Clip states the shopper changed here, by offer id; they outlive a sort. */
    private val states = ConcurrentHashMap<String, Int>()

    /**
     * The sort stream is subscribed once for the presenter's life; a key that arrives before the
     * first load is only stored.
     */
    init {
        sortOrders.subscribe(::sort).addTo(sorting)
    }

    override fun events(): Observable<Event> = events

    override fun loadOffers(
        userId: String?,
        zipCode: String?,
        pageSize: Long,
        query: String?,
        openOfferId: String?,
        siteId: String,
        categoryFilter: String?,
    ) {
        request = Request(categoryFilter ?: ALL_COUPONS, siteId, pageSize)
        // Remembered until a served list contains that offer, which then opens once.
        pendingOpenOfferId = openOfferId
        load(refreshing = false)
    }

    override fun refreshOffers(siteId: String) {
        // Only the site changes; the category and page size stay.
        request = request?.copy(siteId = siteId)
        events.onNext(Event(refreshState = true))
        load(refreshing = true)
    }

    override fun retry() = load(refreshing = false)

    private fun load(refreshing: Boolean) {
        val request = request ?: return
        // In-flight loads and pending clips are both disposed, so a clip reply from before the
        // reload cannot change the new cards.
        loads.clear()
        clips.clear()
        // A refresh shows its own indicator, so the loading state is sent only for first loads and
        // retries.
        if (!refreshing) events.onNext(Event(loadingState = true))
        offerDataSource.categoryDetail(homeStoreId(), request.category, request.siteId)
            .subscribe({ detail ->
                val served = detail.offers.take(request.pageSize.toInt())
                // The list is cut to the page size, so 40 served offers with pageSize 20 keep the
                // first 20. The states are then cleared because the cards come fresh from the
                // server.
                offers = served
                states.clear()
                val byId = served.associateBy { it.offerId }
                val ads = AdModel(ResolvableAdWrapper.from(detail.heroTopAd, byId), ResolvableAdWrapper.from(detail.heroBottomAd, byId))
                events.onNext(
                    Event(
                        stopRefreshing = refreshing,
                        impressionCategory = request.category,
                        shownCategoryName = request.category,
                        coupons = coupons(),
                        sortKey = sortKey,
                        categoryAds = ads.takeIf { it.headerAd != null || it.footerAd != null },
                        clearCategoryAds = ads.headerAd == null && ads.footerAd == null,
                    )
                )
                // pendingOpenOfferId stays set when the offer is not in the page, so a later load
                // that serves the offer still opens it.
                pendingOpenOfferId?.takeIf { id -> served.any { it.offerId == id } }?.let { id ->
                    pendingOpenOfferId = null
                    events.onNext(Event(offerId = id))
                }
            }, { error ->
                val offline = error is ConnectException || error is UnknownHostException || error is SocketTimeoutException
                // Connection, unknown-host and socket-timeout errors count as offline; any other
                // failure shows the error state.
                events.onNext(Event(stopRefreshing = refreshing, noInternet = offline, error = !offline))
            })
            .addTo(loads)
    }

    /** The served offers as cards, in the current sort order, with the clip states changed here. */
    private fun coupons(): List<CouponModel> {
        val served = offers.orEmpty()
        val key = sortKey
        // Offers lacking the dimension get Long.MAX_VALUE, and sortedBy is stable, so they come
        // last in server order. For example, ranks 2, none, 1 give the order 1, 2, none.
        val sorted = if (key == DEFAULT_SORT) served else served.sortedBy { rankOf(it, key) ?: Long.MAX_VALUE }
        return sorted.map { offer ->
            val card = CouponModel.from(offer)
            // A state set here overrides the state the card derives from the offer.
            states[offer.offerId]?.let { card.copy(stateType = it) } ?: card
        }
    }

    /**
     * The first dimension with the key's id, across all sort groups, supplies the rank.
     */
    private fun rankOf(offer: Offer, key: String): Long? =
        offer.sortGroups.asSequence().flatMap { it.dimensions.asSequence() }.firstOrNull { it.dimensionId == key }?.rank

    private fun sort(key: String) {
        sortKey = key
        // Before the first load there is nothing to reorder; the key is applied when load builds
        // the cards.
        if (offers == null) return
        events.onNext(Event(coupons = coupons(), sortKey = key))
    }

    override fun onOfferClick(offerId: String, sponsoredAdData: String?) {
        events.onNext(Event(offerId = offerId))
    }

    /**
     * Clips [offerId] unless it is clipped or being clipped; the card shows loading, then clipped.
     * An offer the server says is already claimed shows clipped; any other refusal shows the error
     * state (to retry). [index] is what the card sent: a coupon card its state, an ad's offer card
     * the state it asks for, so the state known here decides.
     */
    override fun onAddAction(offerId: String, index: Int, screen: String) {
        // A state changed here wins. Otherwise the state is derived from the served offer, and an
        // unknown offer gives null and is clipped.
        val current = states[offerId] ?: offers?.find { it.offerId == offerId }?.let { CouponModel.from(it).stateType }
        if (current == OFFER_STATE_LOADING || current == OFFER_STATE_CLIPPED) return
        setState(offerId, OFFER_STATE_LOADING)
        offerDataSource.claimOffer(offerId)
            .toSingleDefault(OFFER_STATE_CLIPPED)
            .onErrorReturn { if (it is OfferDataSource.AlreadyClaimedOfferException) OFFER_STATE_CLIPPED else OFFER_STATE_ERROR }
            .subscribe { state -> setState(offerId, state) }
            .addTo(clips)
    }

    /**
     * Recording the state before emitting lets coupons() keep it when a sort re-sends the cards.
     */
    private fun setState(offerId: String, state: Int) {
        states[offerId] = state
        events.onNext(Event(offerStateChange = OfferStateChange(offerId, state)))
    }

    companion object {
        const val DEFAULT_SORT = "TopDeals"
        const val ALL_COUPONS = "*"
    }
}
