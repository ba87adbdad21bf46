/*
 * Runs offer searches and clips for the search screen and reports them through one serialized
 * Event stream. loadOffers and refreshOffers store the current Search and call load, which cancels
 * any earlier load, queries the data source, skips the first offset results and keeps the rest as
 * cards by id. onDialogOkClicked runs the stored search again with the ids shown last time.
 * onAddActionClicked moves a card to loading and then to clipped or error through setQuantity,
 * which updates cards and tells the screen. Loads and clips live in separate disposables, so a
 * refresh cancels clips in flight while a paged load leaves them running.
 */
package com.caltano.fd.deals

import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_CLIPPED
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_ERROR
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_LOADING
import com.caltano.fd.deals.OfferSearchContract.Event
import com.caltano.fd.deals.OfferSearchContract.QuantityUpdate
import com.caltano.fd.deals.OfferSearchContract.SearchData
import common.tracking.client.events.OfferAnalytics
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import rx.addTo

/**
 * The offer search (OfferSearchFragment): searches the offers of the home store ([homeStoreId];
 * every store's, after telling the shopper once, when none is chosen) and clips them. A clip that
 * fails shows the card's error state (to retry) and [clipFailedMessage].
 */
class OfferSearchPresenter(
    private val offerDataSource: OfferDataSource,
    private val homeStoreId: () -> String?,
    private val clipFailedMessage: () -> String,
) : OfferSearchContract.Presenter {

    /**
     * query is already trimmed; offset is how many results this load skips because they are
     * already shown.
     */
    private data class Search(val query: String, val userAgent: String, val deviceId: String, val offset: Long)

    private val events = PublishSubject.create<Event>().toSerialized()
    private val loads = CompositeDisposable()
    private val clips = CompositeDisposable()

    @Volatile private var search: Search? = null
    /** The cards shown, by offer id. */
    @Volatile private var cards: Map<String, OfferViewModel> = emptyMap()
    /**
     * Set once per presenter, so the no-nearby-location notice is sent on the first storeless load
     * only.
     */
    @Volatile private var toldNoNearbyLocation = false
    /** The offer ids already shown when the last load started. */
    @Volatile private var lastShownOfferIds: List<String> = emptyList()

    override fun events(): Observable<Event> = events

    override fun loadOffers(query: String, userAgent: String, deviceId: String, offset: Long, shownOfferIds: List<String>) {
        // Trimming means "  soap " is searched, and later shown in refreshQuery, as "soap".
        search = Search(query.trim(), userAgent, deviceId, offset)
        load(refreshing = false, shownOfferIds = shownOfferIds)
    }

    override fun refreshOffers(query: String, userAgent: String, deviceId: String) {
        search = Search(query.trim(), userAgent, deviceId, 0L)
        // Only a refresh raises the spinner; both paths lower it through hasStopRefreshing.
        events.onNext(Event(refreshing = true))
        load(refreshing = true, shownOfferIds = emptyList())
    }

    /**
     * The last search is run again with the ids shown when it started; before any search exists,
     * load returns at once.
     */
    override fun onDialogOkClicked() = load(refreshing = false, shownOfferIds = lastShownOfferIds)

    private fun load(refreshing: Boolean, shownOfferIds: List<String>) {
        // This load holds its own copy, so a later loadOffers call does not change the query or
        // offset this subscription uses.
        val search = search ?: return
        lastShownOfferIds = shownOfferIds
        // Disposing the earlier load keeps its results from arriving after the newer ones.
        loads.clear()
        // A refresh also cancels clips in flight; the new cards take their state from the server's
        // reply instead.
        if (refreshing) clips.clear()
        val storeId = homeStoreId()
        // With no home store the search runs with a null store id, and the shopper is told once.
        if (storeId == null && !toldNoNearbyLocation) {
            toldNoNearbyLocation = true
            events.onNext(Event(hasNoNearbyLocation = true))
        }
        offerDataSource.searchOffers(search.query, storeId, search.userAgent, search.deviceId)
            .subscribe({ offers ->
                val found = offers.drop(search.offset.toInt()).map(OfferViewModel::from)
                // cards holds only this page: with 35 results and offset 20 it keeps 15, and a
                // clip on an earlier card falls back to the state that card reports.
                cards = found.associateBy { it.id }
                // count is every result before skipping, and each load draws a new random
                // searchId, so a paged load gets a new id too.
                val data = SearchData(offers.size, search.query, UUID.randomUUID().toString())
                val head = Event(hasStopRefreshing = refreshing, refreshQuery = search.query, searchData = data)
                // With no shown ids the whole list replaces the screen's list. Otherwise the head
                // is sent and only unseen offers are added: shown [a, b] and found [b, c] adds c
                // alone.
                if (shownOfferIds.isEmpty()) {
                    events.onNext(head.copy(offers = found))
                } else {
                    events.onNext(head)
                    found.filter { it.id !in shownOfferIds }.forEach { events.onNext(Event(offerToAdd = it)) }
                }
            }, { error ->
                val offline = error is ConnectException || error is UnknownHostException || error is SocketTimeoutException
                // Connection, unknown-host and timeout failures show the no-internet dialog;
                // anything else shows the generic error. Exactly one of the two is set.
                events.onNext(Event(hasStopRefreshing = refreshing, hasNoInternet = offline, hasGenericError = !offline))
            })
            .addTo(loads)
    }

    override fun onCouponClicked(offerId: String, searchId: String?, offerByCouponUrl: String?) {
        // Only logs the view with its search id; nothing is sent to the screen.
        OfferAnalytics.log("views_coupon", mapOf("offer_id" to offerId, "search_id" to searchId))
    }

    /**
     * Clips [offerId] unless it is clipped or being clipped; the card shows loading, then clipped.
     * An offer the server says is already claimed shows clipped; any other refusal shows the error
     * state and the message.
     */
    override fun onAddActionClicked(offerId: String, quantity: Int, screenName: String, searchId: String?, offerByCouponUrl: String?) {
        // The presenter's recorded state wins over the state the card reports; offers missing from
        // cards use the reported value.
        val current = cards[offerId]?.quantity ?: quantity
        // A second tap while a clip is loading, or after it has clipped, is ignored, so the offer
        // is claimed at most once at a time.
        if (current == OFFER_STATE_LOADING || current == OFFER_STATE_CLIPPED) return
        OfferAnalytics.log("clips_coupon", mapOf("screen" to screenName, "offer_id" to offerId, "search_id" to searchId))
        setQuantity(offerId, OFFER_STATE_LOADING)
        offerDataSource.claimOffer(offerId)
            .toSingleDefault(OFFER_STATE_CLIPPED)
            .onErrorReturn { if (it is OfferDataSource.AlreadyClaimedOfferException) OFFER_STATE_CLIPPED else OFFER_STATE_ERROR }
            .subscribe { state ->
                setQuantity(offerId, state)
                // An already-claimed refusal ends as clipped with no message; only other failures
                // show clipFailedMessage.
                if (state == OFFER_STATE_ERROR) events.onNext(Event(message = clipFailedMessage()))
            }
            .addTo(clips)
    }

    private fun setQuantity(offerId: String, quantity: Int) {
        // Offers outside cards get only the update event, so a later click trusts the card's own
        // value.
        cards[offerId]?.let { cards = cards + (offerId to it.copy(quantity = quantity)) }
        events.onNext(Event(quantityUpdate = QuantityUpdate(offerId, quantity)))
    }
}
