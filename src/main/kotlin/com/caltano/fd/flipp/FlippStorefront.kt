/*
 * Defines the presenter contract of the flyer storefront viewer and implements it. start chooses
 * which flyers to show: flyers handed over win; otherwise it loads the flyers of the given store
 * or of the home store. No store, a failed load or an empty list sends shouldExit. show finds the
 * position of the flyer whose id matches flyerRun, falling back to 0, and emits flyers, store and
 * position in one Event. Events go through a BehaviorSubject so a later subscriber receives the
 * latest one, and stop cancels a load still running.
 */
package com.caltano.fd.flipp

import android.util.Log
import com.caltano.framework.data.ads.AdDataSource
import com.pq.prestoq.data.network.FlippFlyerInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import rx.addTo

/** The storefront viewer: the flyers it pages through, the store they belong to, the flyer shown. */
interface FlippStorefront {

    interface Presenter {
        val eventObservable: Observable<Event>

        /**
         * Shows [categories] (the flyers handed over), or else the flyers of [storeId] (of the home
         * store when null), at the flyer [flyerRun] (the first when absent).
         */
        fun start(sourceName: String, storeId: String?, flyerRun: String?, categories: List<FlippFlyerInfo>?)

        fun stop()
    }

    /**
     * Each updated flag tells the viewer whether to apply the value next to it; shouldExit alone
     * means leave.
     */
    data class Event(
        val shouldExit: Boolean = false,
        val flyersUpdated: Boolean = false,
        val flyers: List<FlippFlyerInfo>? = null,
        val storeIdUpdated: Boolean = false,
        val storeId: String? = null,
        val positionUpdated: Boolean = false,
        val position: Int? = null,
    )
}

/** Loads the flyers when none are handed over; without flyers (or a store) the viewer exits. */
class FlippStorefrontPresenter(
    private val adDataSource: AdDataSource,
    private val homeStoreId: () -> String?,
) : FlippStorefront.Presenter {

    // The last event is kept: the viewer subscribes again on each resume.
    private val events = BehaviorSubject.create<FlippStorefront.Event>()
    private val loads = CompositeDisposable()

    /**
     * hide() keeps callers from casting back to the subject and pushing events into it.
     */
    override val eventObservable: Observable<FlippStorefront.Event> = events.hide()

    override fun start(sourceName: String, storeId: String?, flyerRun: String?, categories: List<FlippFlyerInfo>?) {
        Log.d("Analytics", "storefront_viewed source=$sourceName flyer=$flyerRun")
        // An explicit store id wins over the home store.
        val store = storeId ?: homeStoreId()
        // Flyers handed over skip the store check, so they are shown even when there is no store
        // at all.
        if (!categories.isNullOrEmpty()) {
            show(store, flyerRun, categories)
            return
        }
        if (store == null) {
            events.onNext(FlippStorefront.Event(shouldExit = true))
            return
        }
        adDataSource.flyers(store)
            .subscribe({ show(store, flyerRun, it) }, { events.onNext(FlippStorefront.Event(shouldExit = true)) })
            .addTo(loads)
    }

    private fun show(storeId: String?, flyerRun: String?, flyers: List<FlippFlyerInfo>) {
        if (flyers.isEmpty()) {
            events.onNext(FlippStorefront.Event(shouldExit = true))
            return
        }
        // indexOfFirst gives -1 when flyerRun is null or unmatched, which is raised to 0: with
        // flyers [a, b, c], "b" gives 1 and "z" gives 0.
        val position = flyers.indexOfFirst { it.id == flyerRun }.coerceAtLeast(0)
        events.onNext(
            FlippStorefront.Event(
                flyersUpdated = true, flyers = flyers, storeIdUpdated = storeId != null, storeId = storeId,
                positionUpdated = true, position = position,
            )
        )
    }

    override fun stop() {
        // clear disposes the running load but leaves the container usable, so a later start can
        // load again.
        loads.clear()
    }
}
