/*
 * Implements the home contract by turning each call into one Event on a PublishSubject. Events
 * emitted while nothing is subscribed are lost. Only two pieces of state exist: the last site id,
 * which clear needs to send a cleared selection, and the disposables of loyalty-card loads, which
 * stop clears.
 */
package com.caltano.fd.home

import android.util.Log
import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.fd.wallet.WalletRewards
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import rx.addTo

/** Passes on the offer lists' sort orders and site option, and loads the loyalty card for the rewards sheet. */
class HomePresenter(private val loyalty: LoyaltyDataSource) : HomeContract.Presenter {
    private val events = PublishSubject.create<HomeContract.Event>()
    private val disposables = CompositeDisposable()

    /**
     * Set by onSiteOptionSelected; until that happens, clear sends nothing.
     */
    private var siteId: String? = null

    override fun eventObservable(): Observable<HomeContract.Event> = events

    override fun onSortRequested(sortType: Int) {
        events.onNext(HomeContract.Event(sortSheetType = sortType))
    }

    override fun sortOffers(sortKey: String) {
        events.onNext(HomeContract.Event(offersSort = sortKey))
    }

    override fun sortMyOffers(sortKey: String) {
        events.onNext(HomeContract.Event(myOffersSort = sortKey))
    }

    override fun onSiteOptionsChanged(options: List<HomeContract.SiteOption>) {
        events.onNext(HomeContract.Event(siteOptions = options))
    }

    override fun onSiteOptionSelected(siteId: String, optionId: String) {
        this.siteId = siteId
        events.onNext(HomeContract.Event(siteSelection = HomeContract.SiteSelection(siteId, optionId)))
    }

    override fun onRewardsRequested() {
        // No scheduler is set here, so the reward event is emitted on whichever thread loyaltyCard
        // delivers on.
        loyalty.loyaltyCard()
            .subscribe({ card ->
                val reward = WalletRewards.Reward(card.loyaltyId, card.payload, WalletRewards.BarcodeFormat(card.barcodeSymbology))
                events.onNext(HomeContract.Event(rewards = reward))
            }, { Log.w("HomePresenter", "loyalty card not loaded", it) })
            .addTo(disposables)
    }

    override fun onClearRequested() = events.onNext(HomeContract.Event(showClearDialog = true))

    /** Forgets the chosen site option. */
    override fun clear() {
        val site = siteId ?: return
        events.onNext(HomeContract.Event(siteSelection = HomeContract.SiteSelection(site, null)))
    }

    override fun onResetRequested() = events.onNext(HomeContract.Event(showResetDialog = true))

    /** Puts both sort orders back to the default one. */
    override fun reset() {
        // Example: after a reset, both lists receive "TopDeals" in one event.
        events.onNext(HomeContract.Event(offersSort = DEFAULT_SORT, myOffersSort = DEFAULT_SORT))
    }

    /**
     * Uses clear rather than dispose, so a later rewards request can still add and run a new load.
     */
    override fun stop() = disposables.clear()

    companion object {
        const val DEFAULT_SORT = "TopDeals"
    }
}
