/*
 * Drives the offer details screen through a stream of OfferDetailsEvents. loadOffer and
 * refreshOffer fetch the offer and send it with its clip state. clipOffer claims the offer at the
 * server, and scanItem and seeAllOffer hand their directions to navigate. Each event carries only
 * the fields that change, and every request's subscription is added to one CompositeDisposable.
 */
package com.caltano.fd.deals

import androidx.navigation.NavDirections
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.views.MvpPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.time.OffsetDateTime

/**
 * The offer details screen's logic: fetches the offer from the server, tells its clip state, and
 * clips it there. [navigate] follows the screen's own navigation (scan item, see all).
 */
class OfferDetailsPresenter(
    private val dataSource: OfferDataSource,
    private val navigate: (NavDirections) -> Unit,
) : MvpPresenter<OfferDetailsEvent> {
    /**
     * toSerialized makes the onNext calls from the fetch and clip callbacks reach subscribers one
     * at a time, whatever thread each callback runs on.
     */
    private val events = PublishSubject.create<OfferDetailsEvent>().toSerialized()
    private val disposables = CompositeDisposable()

    override fun events(): Observable<OfferDetailsEvent> = events

    fun loadOffer(siteId: String, offerId: String, offerIndex: Int, deviceId: String, appVersion: String) =
        fetch(offerId, userRefresh = false)

    fun refreshOffer(siteId: String, offerId: String, offerIndex: Int, deviceId: String, appVersion: String) =
        fetch(offerId, userRefresh = true)

    private fun fetch(offerId: String, userRefresh: Boolean) {
        // The spinner is shown only for a refresh the shopper started; a first load sends
        // refreshing = false.
        events.onNext(OfferDetailsEvent(refreshing = userRefresh))
        disposables.add(dataSource.offerDetails(offerId).subscribe({ detail ->
            val offer = Offer.from(detail)
            val info = detail.offer.shopperOffer
            // A missing shopper offer counts as neither redeemed nor claimed. The clip flags and
            // the offer arrive in one event, so the screen never shows an offer without its clip
            // state.
            events.onNext(clipState(isRedeemed = info?.isRedeemed == true, isClaimed = info?.isClaimed == true, offer.expiration)
                .copy(refreshComplete = true, offer = offer))
        }, {
            // A failed fetch sends no offer, only the end of the refresh and the fetch error.
            events.onNext(OfferDetailsEvent(refreshComplete = true, fetchError = true))
        }))
    }

    /** Redeemed hides the clip; else expired, clipped or available, in that order. */
    private fun clipState(isRedeemed: Boolean, isClaimed: Boolean, expiration: OffsetDateTime): OfferDetailsEvent = when {
        isRedeemed -> OfferDetailsEvent(hideClip = true)
        // Redeemed is checked before expired: a redeemed offer that has expired still only hides
        // the clip. An unclaimed offer that expired yesterday shows a disabled clip marked
        // expired.
        expiration.isBefore(OffsetDateTime.now()) -> OfferDetailsEvent(expired = true, disableClip = true, showClip = true)
        isClaimed -> OfferDetailsEvent(clipped = true, disableClip = true, showClip = true)
        else -> OfferDetailsEvent(clipAvailable = true, enableClip = true, showClip = true)
    }

    /**
     * Clips the offer at the server: loading while it goes, then clipped; a refusal (already
     * clipped) tells the server's words, another failure the error's, and the clip can be tried again.
     */
    fun clipOffer(clipId: String, screenName: String) {
        // The button is disabled before the request goes out, so the shopper cannot start a second
        // claim while one is running.
        events.onNext(OfferDetailsEvent(clipLoading = true, disableClip = true))
        disposables.add(dataSource.claimOffer(clipId).subscribe({
            events.onNext(OfferDetailsEvent(clipped = true, disableClip = true))
        }, { error ->
            events.onNext(
                if (error is OfferDataSource.AlreadyClaimedOfferException) {
                    // For a refusal the snackbar text is the exception's message. Both error
                    // branches re-enable the clip so the shopper can try again.
                    OfferDetailsEvent(clipError = true, enableClip = true, message = error.message)
                } else {
                    OfferDetailsEvent(clipError = true, enableClip = true, errorState = error)
                }
            )
        }))
    }

    fun scanItem(offerId: String) = navigate(OfferDetailsFragmentDirections.actionToScanItem(offerId))

    fun seeAllOffer(siteId: String, category: String) = navigate(OfferDetailsFragmentDirections.actionToCategory(category))
}
