/*
 * Loads the home store's flyers from the ad data source and publishes screen updates as Event
 * values on a serialized subject. Every send also records the event as pending, and each new
 * subscriber gets that pending event first until handleEvent clears it, so an update sent while no
 * screen is subscribed is still delivered. start and stop bracket loads, and onCleared disposes
 * them for good. The screen reports what it shows through onFlyerDataChanged, which decides
 * whether the next start shows loading.
 */
package homescreen

import androidx.lifecycle.ViewModel
import com.caltano.framework.data.ads.AdDataSource
import com.pq.prestoq.data.network.FlippFlyerInfo
import flyers.FlyerInfo
import homescreen.HomeModels.Event
import homescreen.HomeModels.FlyerData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import rx.addTo

/**
 * The weekly ads of the home screen: loads the flyers of the home store ([homeStoreId], null when
 * the shopper has chosen none) and turns them and the screen's clicks into [Event]s.
 */
class HomeViewModel(
    private val adDataSource: AdDataSource,
    private val homeStoreId: () -> String?,
) : ViewModel() {

    /**
     * Serialized, so concurrent sends from different threads reach subscribers one at a time.
     */
    private val events = PublishSubject.create<Event>().toSerialized()
    private val loads = CompositeDisposable()
    /**
     * The flyer data the screen says it shows; start skips the loading event while this is
     * non-null.
     */
    private var flyerData: FlyerData? = null

    /** The last event sent, until the screen has handled it: a new subscriber gets it first. */
    @Volatile
    private var pendingEvent: Event? = null

    /**
     * defer reads pendingEvent when a subscriber subscribes, not when this method is called.
     */
    fun eventObservable(): Observable<Event> = Observable.defer {
        pendingEvent?.let { events.startWith(it) } ?: events
    }

    /** Loads the flyers of the home store, or asks for a store when none is chosen. */
    fun start() {
        val storeId = homeStoreId()
        if (storeId == null) {
            // Without a home store no load runs; the screen gets the select-store row instead.
            send(Event(flyerData = FlyerData(isSelectStore = true)))
            return
        }
        // Loading is shown only when the screen shows no flyer data yet, so a reload keeps the
        // current flyers on screen.
        if (flyerData == null) {
            send(Event(showLoading = true))
        }
        // An empty list becomes the no-ads state and a failed load the error state, so subscribe
        // never sees an error. Example: a failure sends flyerData with isError true along with
        // showFlyerError true.
        adDataSource.flyers(storeId)
            .map { flyers ->
                if (flyers.isEmpty()) FlyerData(isNoAds = true) else FlyerData(flyers.map { FlippFlyer(it) })
            }
            .onErrorReturn { FlyerData(isError = true) }
            .subscribe { data -> send(Event(flyerData = data, showFlyerError = data.isError, showNoAds = data.isNoAds)) }
            .addTo(loads)
    }

    /** Stops a load in progress; the next [start] loads again. */
    fun stop() {
        // clear disposes the running loads but keeps the container usable for the next start.
        loads.clear()
    }

    /** The screen has acted on [event]: it is not sent again to the next subscriber. */
    fun handleEvent(event: Event) {
        // Compared by equality: if a different event was sent since, it stays pending and will
        // still be replayed.
        if (pendingEvent == event) {
            pendingEvent = null
        }
    }

    /** The screen now shows [flyerData]. */
    fun onFlyerDataChanged(flyerData: FlyerData?) {
        this.flyerData = flyerData
    }

    fun currentFlyerData(): FlyerData? = flyerData

    /** "View all coupons" opens all offers (the offer categories). */
    fun onViewAllCouponsClicked() {
        send(Event(showAllOffers = true))
    }

    /** "View all products" opens the product menu (the product categories). */
    fun onViewAllProductsClicked() {
        send(Event(showAllProducts = true))
    }

    // Home's "view all" flyers row has no click of its own: the Weekly ad tab lists the flyers.

    fun onSelectorAdClicked() = Unit

    fun onSelectStoreClicked() {
        send(Event(showStoreSelector = true))
    }

    fun onFlyerClicked(flyer: FlyerInfo) {
        send(Event(flyerDetail = flyer))
    }

    override fun onCleared() {
        // dispose rather than clear, because the view model is finished and takes no more loads.
        loads.dispose()
    }

    private fun send(event: Event) {
        // Each send replaces any unhandled event, so only the latest is replayed.
        pendingEvent = event
        events.onNext(event)
    }

    /**
     * The key names the stored home store id; this class itself gets the id only through
     * homeStoreId.
     */
    companion object {
        /** The setting (in the app's settings) that holds the id of the shopper's home store. */
        const val HOME_STORE_ID = "home_store_id"
    }
}

/** A flyer of the server, as the home screen shows it. The flyer data names no merchant. */
private data class FlippFlyer(private val flyer: FlippFlyerInfo) : FlyerInfo {
    override fun id(): String = flyer.publicationId

    override fun title(): String = flyer.displayName

    override fun imageUrl(): String = flyer.thumbnail

    override fun merchantId(): String? = null

    override fun description(): String = flyer.name

    /**
     * A flyer without a start or end date keeps it as null.
     */
    override fun validFrom(): LocalDate? = flyer.validFrom?.value

    override fun validTo(): LocalDate? = flyer.validTo?.value
}
