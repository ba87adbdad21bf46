/*
 * Declares the callbacks a product screen makes when the shopper acts on its products and offers.
 */
package listeners

import android.view.View
import catalog.ProductSummary
import offers.Offer

/** Hears what is done to a product shown on a product screen. */
interface ProductListener {
    fun onProductClicked(productId: String, product: ProductSummary)

    fun onProductViewBound(view: View, product: ProductSummary?)

    /** "View all products". */
    fun onViewAllClicked(view: View)
}

/** Hears taps on the offers shown on a product screen. */
interface OfferListener {
    /**
     * position is the offer's place in its list; offerId is always given even when offer is null.
     */
    fun onOfferClicked(position: Int, offerId: String, offer: Offer?)
}
