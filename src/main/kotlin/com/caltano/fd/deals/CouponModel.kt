/*
 * Defines what a coupon card shows, and builds it from an Offer through CouponModel.from. The clip
 * state and the badge are kept as ints: an OFFER_STATE_ value and an index into DECORATION_TYPES.
 */
package com.caltano.fd.deals

import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_AVAILABLE
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_CLIPPED
import java.time.OffsetDateTime
import lh.Offer
import lh.actionDate
import lh.dominantDecoration
import lh.expirationDate

/** What a coupon card (CouponView) shows. */
interface CouponItemModel {
    /**
     * Null unless the offer has been redeemed.
     */
    val redeemedDate: OffsetDateTime?
    val expirationDate: OffsetDateTime?
    val limitCount: Int
    /**
     * The largest-density image URL, or null when the offer has no images.
     */
    val imageUrl: String?
    val brand: String
    val value: String
    val description: String
    /** The clip state, one of the AllOffersContract OFFER_STATE_ values. */
    val stateType: Int
    /** The index of the offer's badge in [DECORATION_TYPES], or -1 for none. */
    val decorationType: Int
    /** The offer id that the card's clicks name. */
    val couponCode: String
}

/** One offer as a coupon card of a category's offers. */
data class CouponModel(
    val offerId: String,
    override val brand: String,
    override val value: String,
    override val description: String,
    override val imageUrl: String?,
    override val expirationDate: OffsetDateTime?,
    override val redeemedDate: OffsetDateTime?,
    override val limitCount: Int,
    override val decorationType: Int,
    override val stateType: Int,
    val quantity: Int = 0,
) : CouponItemModel {
    /**
     * Card clicks carry the offer id.
     */
    override val couponCode: String get() = offerId

    companion object {
        /** The badge types, by the index that a card's decorationType names. */
        val DECORATION_TYPES = listOf(
            "FEATURED", "EXCLUSIVE", "NEW", "EXPIRES_SOON", "LIMITED", "REDEEMED", "EXPIRED", "LOYALTY_REWARD", "APP_ONLY"
        )

        /** The card of [offer]: clipped when the shopper has claimed it, else available. */
        fun from(offer: Offer): CouponModel {
            // A null user status gives an available card with no redeemed date.
            val status = offer.userStatus
            // Default images win over the rest, and the densest URL is kept: keys "1x", "2x" and
            // "3x" pick "3x". A key that doesn't parse after dropping "x" ranks as 0.
            val image = offer.defaultImageList.firstOrNull() ?: offer.imageList.firstOrNull()
            // A missing redemption limit becomes 1. The dominant decoration type is uppercased and
            // looked up in DECORATION_TYPES, so a type outside the list gives -1. The redeemed
            // date is the last REDEEMED action, and only when the status says redeemed.
            return CouponModel(
                offerId = offer.offerId,
                brand = offer.brand,
                value = offer.valueDescription,
                description = offer.shortDescription,
                imageUrl = image?.urlsByDensity?.maxByOrNull { it.key.removeSuffix("x").toFloatOrNull() ?: 0f }?.value,
                expirationDate = offer.expirationDate(),
                redeemedDate = status?.takeIf { it.isRedeemed }?.actions?.lastOrNull { it.type == "REDEEMED" }?.actionDate(),
                limitCount = offer.redemptionLimit ?: 1,
                decorationType = DECORATION_TYPES.indexOf(offer.dominantDecoration(offer.earnActions).type.uppercase()),
                stateType = if (status?.isClaimed == true) OFFER_STATE_CLIPPED else OFFER_STATE_AVAILABLE,
            )
        }
    }
}
