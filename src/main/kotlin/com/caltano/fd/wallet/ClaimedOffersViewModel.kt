/*
 * Keeps the clipped offers from the last wallet reply in clipped and derives the shown list from
 * them with shown(), so a category pick or a new sort key filters again locally without a reload.
 * start listens to the home presenter for sort keys and then loads; every refresh calls load
 * again, and each reply or error becomes one Event. stop clears the subscriptions, which lets
 * start run again, and onCleared disposes of them for good.
 */
package com.caltano.fd.wallet

import androidx.lifecycle.ViewModel
import com.caltano.fd.data.wallet.WalletDataSource
import com.caltano.fd.home.HomeContract
import com.caltano.fd.wallet.ClaimedOffersModel.Event
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.OffsetDateTime
import lh.Offer

/**
 * The wallet's clipped coupons: read from the server (newest clip first), narrowed to the chosen
 * category of the slider ("All" = every one), in the order picked on the host's sort sheet (sort
 * type 3, the shopper's own offers). The footer tells when they were read.
 */
class ClaimedOffersViewModel(
    private val wallet: WalletDataSource,
    private val home: HomeContract.Presenter,
) : ViewModel() {
    private val events = PublishSubject.create<Event>()
    private val subscriptions = CompositeDisposable()
    /**
     * Null until the first successful reply; the error path uses that to decide whether to show
     * the second child.
     */
    private var clipped: List<Offer>? = null
    /**
     * ALL or a category id. It is set by a start argument or by the user's pick, and load resets
     * it to ALL when the reply has no such category.
     */
    private var category: String = ALL
    private var sortKey: String = DEFAULT_SORT

    fun eventObservable(): Observable<Event> = events

    fun start(siteIdRes: String, storeId: String?, userId: String?, siteIdArg: String?, category: String?) {
        // A null category keeps the current one.
        category?.let { this.category = it }
        subscriptions.add(home.eventObservable().subscribe { event ->
            event.myOffersSort?.let { key ->
                sortKey = key
                // Sorts again only once offers exist; before the first reply the new key just
                // waits for load.
                if (clipped != null) events.onNext(Event(offersChanged = true, offers = shown()))
            }
        })
        load()
    }

    fun stop() = subscriptions.clear()

    private fun load() {
        subscriptions.add(wallet.wallet().subscribe({ reply ->
            clipped = reply.clipped
            // The All entry always comes first, ahead of the server's categories.
            val items = listOf(ClaimedOffersModel.Category(ALL, ALL_NAME)) + reply.categories.map { ClaimedOffersModel.Category(it.id, it.name) }
            // Example: a chosen category that is missing from a new reply shows every offer, with
            // All selected.
            if (items.none { it.id == category }) category = ALL
            events.onNext(Event(
                categoriesChanged = true,
                categories = ClaimedOffersModel.Categories(items, category),
                displayFirstChild = true,
                offersChanged = true,
                offers = shown(),
                footerTimeChanged = true,
                footerTime = OffsetDateTime.now(),
                savingsChanged = true,
                clippedSavings = reply.clippedSavingsInCents.toString(),
                refreshFinished = true,
                refreshEnabledChanged = true,
                refreshEnabled = true,
            ))
        }, { error ->
            val offline = error is ConnectException || error is UnknownHostException || error is SocketTimeoutException
            // Only connection, host-lookup and timeout errors count as offline; others are
            // generic. The second child appears only when nothing was ever loaded, and
            // offersChanged stays false, so a failed refresh leaves the earlier offers in place.
            events.onNext(Event(noInternet = offline, genericError = !offline, refreshFinished = true, displaySecondChild = clipped == null))
        }))
    }

    /** The clipped offers of the chosen category, in the chosen order. */
    private fun shown(): List<Offer> {
        // An offer belongs to a category when that id is among its retailerDisplayCategoryIds.
        val inCategory = clipped.orEmpty().filter { category == ALL || category in it.retailerDisplayCategoryIds }
        // sortedBy is stable, so ties and offers with no rank (placed last through Long.MAX_VALUE)
        // keep the server's order. Example: ranks 2, none, 1 sort to 1, 2, none.
        return if (sortKey == DEFAULT_SORT) inCategory else inCategory.sortedBy { rankOf(it, sortKey) ?: Long.MAX_VALUE }
    }

    /**
     * Takes the first dimension with the key across all sort groups, in order; null when none
     * matches.
     */
    private fun rankOf(offer: Offer, key: String): Long? =
        offer.sortGroups.asSequence().flatMap { it.dimensions.asSequence() }.firstOrNull { it.dimensionId == key }?.rank

    fun userRequestedRefreshCategories(siteId: String) = load()

    fun userRequestedRefresh() = load()

    fun userRequestedDismissError() = Unit

    fun userClickedOffer(id: String) = events.onNext(Event(openOfferDetails = true, offerDetailsId = id))

    /** A clipped card's action tells how clipped coupons are used. */
    fun userClickedOfferAction(id: String, position: Int, screenName: String) = events.onNext(Event(infoDialogRequested = true))

    fun eventHandled(event: Event) = Unit

    fun userSelectedCategory(id: String, name: String) {
        category = id
        // Before the first reply, offersChanged is false and offers is null, so only the slider
        // moves.
        events.onNext(Event(categoryChanged = true, categoryId = id, offersChanged = clipped != null, offers = clipped?.let { shown() }))
    }

    /**
     * The chosen key comes back through home's event stream, which start subscribes to.
     */
    fun userRequestedSortBy() = home.onSortRequested(MY_OFFERS_SORT)

    fun userRequestedClipMore(siteId: String) = events.onNext(Event(navigateToAllOffers = true))

    /**
     * Unlike the clear in stop, dispose refuses any later subscriptions, so the model is finished.
     */
    override fun onCleared() = subscriptions.dispose()

    private companion object {
        const val ALL = "*"
        const val ALL_NAME = "All"
        const val DEFAULT_SORT = "TopDeals"
        const val MY_OFFERS_SORT = 3
    }
}
