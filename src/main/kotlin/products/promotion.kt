/*
 * Derives a product's coupon from its tags: the first tag of type COUPON gives the promotion, and
 * a tag with a null value still gives one, with a null offer.
 */
package products

/** The coupon of a product: the offer that applies to it. */
class ProductPromotion(val offer: ProductPromotionOffer?)

class ProductPromotionOffer(val offerId: String)

/** The product's coupon, from its tag of type [COUPON_TAG] (the tag's value is the offer id); null without one. */
val Product.promotion: ProductPromotion?
    get() = tags.firstOrNull { it.type == COUPON_TAG }?.let { tag -> ProductPromotion(tag.value?.let(::ProductPromotionOffer)) }

const val COUPON_TAG = "COUPON"
