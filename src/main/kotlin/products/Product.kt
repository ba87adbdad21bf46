/*
 * Declares the product contract that lists, details and the coupon lookup read; price and priceTag
 * may be absent.
 */
package products

import model.ImageRef
import pricetag.PriceTag
import productdomain.ProductEligibility
import productmodel.ProductTag

/** A product as lists and search results show it. */
interface Product {
    val id: String
    val brand: String
    val name: String
    val images: List<ImageRef>
    val tags: List<ProductTag>
    val eligibilities: List<ProductEligibility>
    val price: Price?
    val priceTag: PriceTag?
}
