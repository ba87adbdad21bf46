/*
 * Drives the weekly-ad screen as a stream of FlyerEvent values. load and refresh read the home
 * store id, fetch the store's deals and then its flyers, and emit a single event. That event
 * either swaps in the store and flyers or shows the selector, an offline state or an error. Taps
 * emit navigation events instead. Every event goes through one serialized subject, and each load
 * first clears the one before, so only the newest load can emit.
 */
package com.caltano.fd.flyers.presentation

import com.caltano.fd.data.deals.DealsDataSource
import com.caltano.fd.views.MvpPresenter
import com.caltano.framework.data.ads.AdDataSource
import com.common.location.model.Location
import com.pq.prestoq.data.network.FlippFlyerInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import rx.addTo

/**
 * The weekly ad: the shopper's home store ([homeStoreId], null when none is chosen; its address
 * from the Deals query's favourite store) and its flyers ([AdDataSource.flyers]), turned with the
 * screen's taps into [FlyerEvent]s. Without a home store only the store selector shows.
 */
class FlyerPresenter(
    private val dealsDataSource: DealsDataSource,
    private val adDataSource: AdDataSource,
    private val homeStoreId: () -> String?,
) : MvpPresenter<FlyerEvent> {

    /**
     * toSerialized lets a load's callback and the tap handlers call onNext from different threads
     * without breaking the subject's rules.
     */
    private val events = PublishSubject.create<FlyerEvent>().toSerialized()
    /**
     * Cleared at the start of every load, which disposes any load still in flight so its late
     * result is never emitted.
     */
    private val loads = CompositeDisposable()

    override fun events(): Observable<FlyerEvent> = events

    fun load(siteId: String) = load(siteId, refreshing = false)

    /**
     * The pull spinner is turned on here. load therefore skips the full loading state, and every
     * event that ends the load carries hideRefreshing.
     */
    fun refresh(siteId: String) {
        events.onNext(FlyerEvent(showRefreshing = true))
        load(siteId, refreshing = true)
    }

    private fun load(siteId: String, refreshing: Boolean) {
        loads.clear()
        val storeId = homeStoreId()
        // Without a home store the flyers are cleared and only the store selector is offered; no
        // request is made.
        if (storeId == null) {
            events.onNext(
                FlyerEvent(
                    storeChanged = true, clearFlyers = true, hideLoading = true, hideNoInternet = true,
                    showStoreSelector = true, hideRefreshing = refreshing,
                )
            )
            return
        }
        // A plain load shows the full loading state, while a refresh keeps only its spinner.
        if (!refreshing) events.onNext(FlyerEvent(showLoading = true, hideNoInternet = true, hideStoreSelector = true))
        // One call after the other: a failure of both reaches onErrorReturn once, not RxJava's global handler.
        dealsDataSource.deals(storeId, siteId).flatMap { deals -> adDataSource.flyers(storeId).map { deals to it } }.map { (deals, flyers) ->
            val store = deals.favoriteStore?.let {
                // When favoriteStore is null the event carries a null store, but storeChanged is
                // still set.
                FlyerStore(it.streetAddress, isFavorite = true, storeId = it.id, location = Location(it.storeLatitude, it.storeLongitude))
            }
            FlyerEvent(
                storeChanged = true, store = store, flyersChanged = true, flyers = flyers, hideLoading = true,
                hideNoInternet = true, showStoreSelector = true, hideRefreshing = refreshing,
            )
        }
            .onErrorReturn { error ->
                val offline = error is ConnectException || error is UnknownHostException || error is SocketTimeoutException
                // Example: an UnknownHostException sets clearFlyers and showNoInternet and leaves
                // showError false. An HTTP or parse error does the reverse, so clearFlyers stays
                // false.
                FlyerEvent(
                    clearFlyers = offline, showNoInternet = offline, showError = !offline, hideLoading = true,
                    showStoreSelector = true, hideRefreshing = refreshing,
                )
            }
            .subscribe(events::onNext)
            .addTo(loads)
    }

    /** The store row opens that store; null (the "search stores" button) opens the store search. */
    fun onStoreClicked(store: FlyerStore?) {
        // The search button passes null and so yields a null storeDetails; a store passes its
        // location and id on.
        events.onNext(FlyerEvent(navigateToStore = true, storeDetails = store?.let { StoreDetails(it.location, it.storeId) }))
    }

    fun onFlyerClicked(storeAddress: String, flyerId: String, flyers: List<FlippFlyerInfo>) {
        // Carries the whole flyer list, so the viewer can page through every flyer and start at
        // flyerId.
        events.onNext(FlyerEvent(navigateToFlyer = true, flyerSelection = FlyerSelection(storeAddress, flyers, flyerId)))
    }
}

/** What the weekly-ad screen does next; each flag names one change. */
data class FlyerEvent(
    val navigateToFlyer: Boolean = false,
    val flyerSelection: FlyerSelection? = null,
    val navigateToStore: Boolean = false,
    val storeDetails: StoreDetails? = null,
    val storeChanged: Boolean = false,
    val store: FlyerStore? = null,
    val flyersChanged: Boolean = false,
    val flyers: List<FlippFlyerInfo>? = null,
    val showError: Boolean = false,
    val hideNoInternet: Boolean = false,
    val showNoInternet: Boolean = false,
    val hideLoading: Boolean = false,
    val showLoading: Boolean = false,
    val hideStoreSelector: Boolean = false,
    val showStoreSelector: Boolean = false,
    val clearFlyers: Boolean = false,
    val showRefreshing: Boolean = false,
    val hideRefreshing: Boolean = false,
)

/**
 * The arguments of actionToFlyerDetail: the address, every flyer, and the flyer to show first.
 */
data class FlyerSelection(val storeAddress: String, val flyers: List<FlippFlyerInfo>, val flyerId: String)

/**
 * A null storeId makes actionToStoreDetails choose the store search over a store's details.
 */
data class StoreDetails(val location: Location?, val storeId: String?)

/** The store whose flyers show; its star shows when it is the shopper's store. */
data class FlyerStore(
    override val address: String,
    val isFavorite: Boolean,
    val storeId: String,
    val location: Location?,
) : storemodel.Store {
    /**
     * load only builds a store from the favourite store, so the star shows on every store it
     * emits.
     */
    override val showIcon: Boolean get() = isFavorite
}
