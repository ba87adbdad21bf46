/*
 * Loads run through one CompositeDisposable cleared before each request, so only the latest answer
 * is applied; signed out, no request is made. Results and most navigation go out as ViewEvents on
 * a PublishSubject the screen renders. Sign-up, redeemed lists and offer details go straight
 * through ScreenNavigator. The last loaded card is kept so a tap can reopen it.
 */
package wallet

import androidx.lifecycle.ViewModel
import barcode.BarcodeData
import cf.ScreenNavigator
import com.caltano.fd.data.identity.Session
import com.caltano.fd.data.wallet.WalletDataSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.time.OffsetDateTime
import wallet.WalletContract.LoyaltyCardData
import wallet.WalletContract.OffersUpdate
import wallet.WalletContract.ProgressUpdate
import wallet.WalletContract.ViewEvent

/**
 * The Wallet tab: signed out, the log-in row; signed in, the shopper's wallet read from the server
 * (card first, then savings, progress, clipped and redeemed previews, last updated). No connection
 * shows the no-internet row; another failure shows the card's error state.
 */
class WalletViewModel(
    private val wallet: WalletDataSource,
    private val session: Session,
    private val navigator: ScreenNavigator,
) : ViewModel(), WalletContract.ScreenState {
    /**
     * Events sent while no screen subscribes are lost; a new subscriber gets state only from a
     * later load.
     */
    private val events = PublishSubject.create<ViewEvent>()
    private val loads = CompositeDisposable()
    private var card: LoyaltyCardData? = null

    /** The formatted lifetime savings, kept across the tab's views. */
    var lifetimeSavings: String = ""

    override fun events(): Observable<ViewEvent> = events

    /**
     * reload and refresh differ only in that refresh first sends refreshValue true.
     */
    fun reload() = load(userRefresh = false)

    fun refresh() = load(userRefresh = true)

    private fun load(userRefresh: Boolean) {
        // stopRefresh ends any refresh indicator even though no request starts.
        if (!session.isSignedIn) {
            events.onNext(ViewEvent(signInRequired = true, stopRefresh = true))
            return
        }
        if (userRefresh) events.onNext(ViewEvent(refreshValue = true))
        loads.clear()
        loads.add(wallet.wallet().subscribe({ reply ->
            val loaded = reply.loyaltyCard?.let {
                LoyaltyCardData(isVerified = true, requiresAction = false, accountNumber = it.loyaltyId, barcodeValue = it.payload, barcodeData = BarcodeData(it.barcodeSymbology))
            } ?: LoyaltyCardData(isVerified = false, requiresAction = false)
            card = loaded
            // The card goes out in its own event, ahead of the sections.
            events.onNext(ViewEvent(loyaltyCardData = loaded, connected = true))
            // An empty list sends its empty flag and no OffersUpdate; a non-empty one sends the
            // list, replacing the section, with the flag false. completed is true only when
            // unclippedCount is 0.
            events.onNext(ViewEvent(
                stopRefresh = true,
                emptyOffers = reply.clipped.isEmpty(),
                offers = reply.clipped.takeIf { it.isNotEmpty() }?.let { OffersUpdate(it, replace = true) },
                emptyRedeemed = reply.redeemed.isEmpty(),
                redeemed = reply.redeemed.takeIf { it.isNotEmpty() }?.let { OffersUpdate(it, replace = true) },
                progress = ProgressUpdate(
                    completed = reply.unclippedCount == 0,
                    used = reply.lifetimeSavingsInCents.toInt(),
                    unused = reply.clippedSavingsInCents.toInt()
                ),
                lastUpdated = OffsetDateTime.now(),
                lifetimeSavingsValue = reply.lifetimeSavingsInCents.toString(),
            ))
        }, { error ->
            if (error is IOException && error.message?.contains("Sign in required") == true) {
                // A sign-in failure is recognised by an IOException whose message contains Sign in
                // required; the session is cleared and the log-in state sent.
                session.clear()
                events.onNext(ViewEvent(signInRequired = true, stopRefresh = true))
            } else if (error is java.net.ConnectException || error is java.net.UnknownHostException || error is java.net.SocketTimeoutException) {
                // Connection, unknown-host and timeout failures show the no-internet row.
                events.onNext(ViewEvent(connected = false, stopRefresh = true))
            } else {
                // Any other error shows the card's error state with requiresAction set.
                events.onNext(ViewEvent(loyaltyCardData = LoyaltyCardData(isVerified = false, requiresAction = true), stopRefresh = true))
            }
        }))
    }

    /** The screen applied [event]; nothing waits on it. */
    fun consumeEvent(event: ViewEvent) = Unit

    fun onLoginClicked() = events.onNext(ViewEvent(toLogin = true))

    fun onSignUpClicked() = navigator.navigate(WalletRoute.toSignUp())

    /** The card opens the rewards sheet with its barcode. */
    fun onLoyaltyCardTapped() {
        // Before any successful load the card is null and the tap sends nothing.
        card?.let { events.onNext(ViewEvent(changedLoyaltyCard = it)) }
    }

    /** The card is verified elsewhere (the store's loyalty sign-up): the tap reads the card again. */
    fun onVerifyCardTapped() = reload()

    /** Clipped: the Deals tab to clip more; redeemed: the redeemed list. */
    fun showOffers(clipped: Boolean) {
        // Clipped goes through an event for the screen to handle; redeemed navigates directly.
        if (clipped) events.onNext(ViewEvent(toOffers = true)) else navigator.navigate(WalletRoute.toRedeemed())
    }

    fun onViewAll(clipped: Boolean, screenSize: Int) {
        if (clipped) events.onNext(ViewEvent(toWallet = true)) else navigator.navigate(WalletRoute.toRedeemed())
    }

    fun onOfferClicked(offerId: String, redeemed: Boolean) = navigator.navigate(WalletRoute.toOfferDetails(offerId))

    /**
     * Uses dispose rather than clear because the view model is finished.
     */
    override fun onCleared() = loads.dispose()
}
