/*
 * Holds one offer read from a GraphQL response with Moshi and exposes it through the Offer
 * interface. Moshi codegen builds its adapter from the constructor properties. Where a property
 * name differs from its JSON key, the key is set with @Json, as for "multipleUse" and the date
 * fields. The raw images are stored as GraphqlResourceImage and are converted to Image only when
 * they are read.
 */
package com.caltano.feature.offers.data.graphql.moshi

import bl.Image
import cl.ImageMapper
import com.caltano.framework.types.graphql.GraphqlResourceImage
import lh.Offer
import offers.Decorator
import offers.OfferParameters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys "activeDate", "expirationDate", "clipStartDate" and "clipEndDate" fill the
 * *DateStr properties as plain strings, and nothing here parses them.
 */
@JsonClass(generateAdapter = true)
data class GraphqlOffer(
    override val id: String,
    override val temporalStatus: String,
    override val retailerDisplayCategoryIds: List<String>,
    override val storeId: String?,
    @Json(name = "multipleUse") override val isMultipleUse: Boolean,
    override val maxRedeemCount: Int?,
    override val popularity: Double?,
    override val offerDescription: String,
    override val shortDescription: String,
    override val terms: String,
    @Json(name = "activeDate") override val activeDateStr: String,
    override val valueText: String,
    @Json(name = "expirationDate") override val expirationDateStr: String,
    @Json(name = "clipStartDate") override val clipStartDateStr: String,
    @Json(name = "clipEndDate") override val clipEndDateStr: String,
    override val brand: String,
    override val claimedCount: Int?,
    override val maxTransactionRedeemCount: Int?,
    override val isExclusive: Boolean,
    @Json(name = "featured") override val isFeatured: Boolean,
    override val offerType: String,
    override val offerValueType: String,
    override val fundingType: String,
    @Json(name = "images") val _images: List<GraphqlResourceImage>,
    override val shopperOffer: GraphqlShopperOffer?,
    override val decorators: List<Decorator>?,
    override val offerParameters: OfferParameters?,
    override val sortGroups: List<GraphqlSortGroup>,
) : Offer {

    /**
     * Runs the mapping on every read, so each access builds a new list from _images.
     */
    override val imageList: List<Image>
        get() = _images.map(ImageMapper::map)

    /**
     * Calls the default from the Offer interface explicitly instead of deriving this list from
     * _images.
     */
    override val defaultImageList: List<Image>
        get() = super<Offer>.defaultImageList
}
