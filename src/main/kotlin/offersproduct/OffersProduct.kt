/*
 * Pairs product details with a separate offer list. Default hands every detail to the wrapped
 * product.
 */
package offersproduct

import ce.ProductDetails
import lh.Offer

/** A product together with the offers that apply to it. */
interface OffersProduct {
    val offers: List<Offer>

    /** [product] with [offers] in place of its own. */
    class Default(product: ProductDetails, override val offers: List<Offer>) : ProductDetails by product
}
