/*
 * Loads the offers that match a scanned code and draws them through events. load shows the loader,
 * fetches, keeps the offers as CouponModel cards in coupons, then emits a clear followed by one
 * add per card. A clip changes the card's state in coupons and replays the whole list, so the
 * screen is rebuilt from this copy each time. loadOffers must run first, since reloads and clips
 * rely on the stored request and list.
 */
package com.caltano.fd.scanner.presentation

import android.util.Log
import androidx.navigation.NavDirections
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_CLIPPED
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_ERROR
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_LOADING
import com.caltano.fd.deals.CouponModel
import com.caltano.fd.deals.OfferDetails
import com.caltano.fd.views.MvpPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import rx.addTo

/**
 * The scan list: the offers that match a scanned code ([loadOffers]'s sourceId) at the store, as
 * coupon cards; clipping one shows it loading, then clipped (or the error state, with the server's
 * message). [navigate] follows the screen's navigation (an offer's details).
 */
class ScanPresenter(
    private val offerDataSource: OfferDataSource,
    private val navigate: (NavDirections) -> Unit,
) : MvpPresenter<ScanEvent> {

    /**
     * Kept so that pull-to-refresh repeats the last query.
     */
    private data class Request(val clubCardId: String?, val storeId: String?, val sourceId: String)

    private val events = PublishSubject.create<ScanEvent>().toSerialized()
    private val loads = CompositeDisposable()
    /**
     * Kept apart from loads, so a reload does not cancel claims in flight.
     */
    private val clips = CompositeDisposable()

    /**
     * Volatile because the data-source callbacks may write these fields on a different thread from
     * the screen's calls.
     */
    @Volatile private var request: Request? = null
    @Volatile private var coupons: List<CouponModel> = emptyList()

    override fun events(): Observable<ScanEvent> = events

    /** The shopper is the one the server knows by the session; [clubCardId] only names it in the log. */
    fun loadOffers(clubCardId: String?, storeId: String?, sourceId: String) {
        request = Request(clubCardId, storeId, sourceId)
        load()
    }

    fun onPullToRefresh() = load()

    private fun load() {
        // Before loadOffers has run there is nothing to reload, so a pull does nothing.
        val request = request ?: return
        // Clearing first drops the previous load, so only the newest result fills the list.
        loads.clear()
        events.onNext(ScanEvent(showLoading = true))
        Log.d(TAG, "offers for ${request.sourceId} (card ${request.clubCardId}, store ${request.storeId})")
        offerDataSource.offersMatchingBarcode(request.sourceId, request.storeId)
            .subscribe({ offers ->
                coupons = offers.map(CouponModel::from)
                // The clear comes first so the cards that follow replace the old list; an empty
                // result leaves the list empty.
                events.onNext(ScanEvent(hideLoading = true, clearOffers = true))
                coupons.forEach { events.onNext(ScanEvent(addOffer = true, offer = it)) }
            }, { error ->
                val offline = error is ConnectException || error is UnknownHostException || error is SocketTimeoutException
                // A refused connection, an unknown host or a timeout counts as offline; any other
                // error shows the generic error.
                events.onNext(ScanEvent(hideLoading = true, showNoInternet = offline, showGenericError = !offline))
            })
            .addTo(loads)
    }

    fun launchOfferDetailScreen(offerId: String) = navigate(OfferDetails.forOffer(offerId))

    /**
     * Clips [offerId] unless it is clipped or being clipped. [quantity] is the card's state when
     * tapped; the state known here decides. [tag] names the screen in the log.
     */
    fun onAddCouponClicked(offerId: String, quantity: Int, tag: String) {
        // An offer that is not in the current list is ignored.
        val current = coupons.find { it.offerId == offerId }?.stateType ?: return
        if (current == OFFER_STATE_LOADING || current == OFFER_STATE_CLIPPED) return
        Log.d(TAG, "$tag clips $offerId")
        // The card is marked loading before the call, so a second tap during the claim returns at
        // the check above.
        setState(offerId, OFFER_STATE_LOADING)
        offerDataSource.claimOffer(offerId)
            .subscribe({ setState(offerId, OFFER_STATE_CLIPPED) }, { error ->
                if (error is OfferDataSource.AlreadyClaimedOfferException) {
                    // An offer that is already claimed is treated as a success.
                    setState(offerId, OFFER_STATE_CLIPPED)
                } else {
                    setState(offerId, OFFER_STATE_ERROR)
                    // An error without a message sets the error state but shows no message.
                    error.message?.let { events.onNext(ScanEvent(showMessage = true, message = it)) }
                }
            })
            .addTo(clips)
    }

    /** The cards again, with [offerId]'s new state: the list is replaced in order. */
    private fun setState(offerId: String, state: Int) {
        coupons = coupons.map { if (it.offerId == offerId) it.copy(stateType = state) else it }
        // Example: with three cards, the first event clears and adds and the next two only add.
        coupons.forEachIndexed { index, coupon ->
            events.onNext(ScanEvent(clearOffers = index == 0, addOffer = true, offer = coupon))
        }
    }

    private companion object {
        const val TAG = "ScanPresenter"
    }
}
