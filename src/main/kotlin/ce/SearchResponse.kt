package ce

import ads.AdsSearchResult
import lh.Offer
import products.Product

/** A search reply: the products and offers found, and the ads to show with them. */
interface SearchResponse {
    val adSlots: AdsSearchResult?
    val errorMessage: String?
    val offerItems: List<Offer>
    val productItems: List<Product>
}
