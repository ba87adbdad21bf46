/*
 * Keeps the set of product ids whose coupon is on the shopper's card and publishes it as a
 * StateFlow. toggleOffer adds an id at once, then asks the offer data source to claim that coupon.
 * If the claim fails for any reason other than already being claimed, the id is removed again.
 * start logs every change of the set while the caller's scope lives, and onCleared drops the
 * claims still running.
 */
package fdsearch

import analytics.EventSource
import android.util.Log
import androidx.lifecycle.ViewModel
import com.caltano.fd.data.offers.OfferDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import products.ProductSummary
import products.promotion

/** The search screen's coupons: adding a product's coupon to the shopper's card (a clip on the server). */
class FDSearchViewModel(private val offers: OfferDataSource) : ViewModel() {
    /**
     * Only this class writes the set, and each write replaces it with a new set. Adding an id that
     * is already present gives an equal set, so the StateFlow emits nothing.
     */
    private val added = MutableStateFlow<Set<String>>(emptySet())
    /** The products whose coupon is on the card. */
    val addedProductIds: StateFlow<Set<String>> = added
    private val disposables = CompositeDisposable()

    /** Reports each change of the added coupons while [scope] lives. */
    fun start(scope: CoroutineScope) {
        scope.launch { added.collect { Log.d(TAG, "added: $it") } }
    }

    fun onProductBound(product: ProductSummary) {
        Log.d(TAG, "shown ${product.id}")
    }

    /**
     * Adds the coupon of [product] to the card when it is not [added] yet; a coupon on the card stays there.
     * A product without a coupon has nothing to add; a coupon the server says is already clipped counts as added.
     */
    fun toggleOffer(added: Boolean, checked: Boolean, product: ProductSummary, source: EventSource, density: String, deviceClass: String) {
        // A product with no promotion, no offer or no offer id gives null here, and the check
        // below then stops after the log line.
        val offerId = product.promotion?.offer?.offerId
        Log.d(TAG, "toggle ${product.id} ($offerId) checked=$checked at ${source.createdAtMillis} ($density, $deviceClass)")
        // Inside this method, added is the parameter for the cell's state and this.added is the
        // field. An already-added product returns here before any claim is made.
        if (added || offerId == null) return
        // shown as added at once (the cell redraws on the tap); taken back when the server refuses the clip
        this.added.value = this.added.value + product.id
        disposables.add(
            offers.claimOffer(offerId).observeOn(AndroidSchedulers.mainThread())
                .subscribe({}) { error ->
                    if (error !is OfferDataSource.AlreadyClaimedOfferException) {
                        // Taking the id back undoes the optimistic add. An
                        // AlreadyClaimedOfferException keeps the id, because that coupon is on the
                        // card anyway.
                        this.added.value = this.added.value - product.id
                        Log.w(TAG, "clip $offerId failed", error)
                    }
                }
        )
    }

    /**
     * Disposes the claims still running, so none of their callbacks touch the set once the
     * ViewModel is gone.
     */
    override fun onCleared() = disposables.clear()

    private companion object {
        const val TAG = "FDSearchViewModel"
    }
}
