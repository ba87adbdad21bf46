/*
 * Pulls a product's coupon offer out of its tags: details() wraps the value of the first COUPON
 * tag, or null, in ProductListDetails. The type match is exact and case-sensitive, and a product
 * with no COUPON tag still gets details that hold no offer.
 */
package com.caltano.fd.deals

import products.Product

/** What the product list knows of a product beyond its summary: the offer (coupon) that applies to it. */
class ProductListDetails(private val offer: ProductListOffer?) {
    fun offer(): ProductListOffer? = offer
}

/** An offer of a product: its id, which the reply sends as the value of a COUPON tag. */
class ProductListOffer(private val id: String) {
    fun id(): String = id
}

/** The product's details: its first COUPON tag's offer, or none. */
fun Product.details(): ProductListDetails? =
    ProductListDetails(tags.firstOrNull { it.type == "COUPON" }?.value?.let(::ProductListOffer))
