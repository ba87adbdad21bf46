/*
 * Holds one offer record for kotlinx.serialization and exposes it through the Offer and
 * DecoratedItem interfaces by overriding their properties. OfferParameters and Decorator values
 * are marked @Contextual, so the serialization format used must have serializers for them
 * registered in its module, or encoding and decoding fail at runtime.
 */
package com.caltano.feature.offers.data.kxs

import lh.Offer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import models.DecoratedItem
import offers.Decorator
import offers.OfferParameters

/**
 * Properties with a null default may be missing from the input. Those without a default, such as
 * id or images, must be present, or decoding throws.
 */
@Serializable
data class KxsOffer(
    override val id: String,
    override val temporalStatus: String,
    override val retailerDisplayCategoryIds: List<String>,
    override val storeId: String? = null,
    override val isMultipleUse: Boolean,
    override val maxRedeemCount: Int? = null,
    override val popularity: Double? = null,
    override val offerDescription: String,
    override val shortDescription: String,
    override val terms: String,
    override val activeDateStr: String,
    override val valueText: String,
    override val expirationDateStr: String,
    override val clipStartDateStr: String,
    override val clipEndDateStr: String,
    override val brand: String,
    override val claimedCount: Int? = null,
    override val maxTransactionRedeemCount: Int? = null,
    override val isExclusive: Boolean,
    override val shopperOffer: KxsShopperOffer? = null,
    override val isFeatured: Boolean,
    override val offerType: String,
    override val offerValueType: String,
    override val fundingType: String,
    override val offerParameters: @Contextual OfferParameters? = null,
    override val images: List<KxsMultiDensityImage>,
    override val decorators: List<@Contextual Decorator>? = null,
    override val sortGroups: List<KxsSortGroup>,
) : Offer, DecoratedItem
