/*
 * Adapts a search result into the CouponItemModel that a coupon card renders, reusing
 * CouponModel.from so search cards look like category cards. The clip state is kept in quantity
 * and exposed as stateType, and the coupon code is the offer id.
 */
package com.caltano.fd.deals

import java.time.OffsetDateTime
import lh.Offer

/**
 * One search result as a coupon card. [quantity] is the card's clip state (an OFFER_STATE_ value),
 * the value the card reports when its clip button is pressed.
 */
data class OfferViewModel(
    val id: String,
    override val brand: String,
    override val value: String,
    override val description: String,
    override val imageUrl: String?,
    override val expirationDate: OffsetDateTime?,
    override val redeemedDate: OffsetDateTime?,
    override val limitCount: Int,
    override val decorationType: Int,
    val quantity: Int,
) : CouponItemModel {
    /**
     * OfferSearchPresenter copies the model with a new quantity, so stateType follows each clip
     * step.
     */
    override val stateType: Int get() = quantity
    override val couponCode: String get() = id

    companion object {
        /** The card of [offer], as a category's coupon card shows it. */
        fun from(offer: Offer): OfferViewModel = CouponModel.from(offer).let {
            OfferViewModel(
                it.offerId, it.brand, it.value, it.description, it.imageUrl, it.expirationDate, it.redeemedDate,
                it.limitCount, it.decorationType, it.stateType
            )
        }
    }
}
