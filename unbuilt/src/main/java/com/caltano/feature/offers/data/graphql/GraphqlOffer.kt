/*
 * Describes one offer as it arrives in GraphQL JSON, and each property name is used as its JSON
 * key. Non-null properties must be present and non-null when parsed. Nullable ones such as
 * storeId, popularity, shopperOffer and decorators may be absent or null. The OffsetDateTime
 * fields need a matching adapter from the Moshi instance, because Moshi has none built in.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlResourceImage
import decorators.GraphqlDecorator
import decorators.GraphqlParameters
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class GraphqlOffer(
    val id: String,
    val temporalStatus: String,
    val retailerDisplayCategoryIds: List<String>,
    val storeId: String?,
    val multipleUse: Boolean,
    val maxRedeemCount: Int?,
    val popularity: Float?,
    val offerDescription: String,
    val shortDescription: String,
    val terms: String,
    val activeDate: OffsetDateTime,
    val valueText: String,
    val expirationDate: OffsetDateTime,
    val clipStartDate: OffsetDateTime,
    val clipEndDate: OffsetDateTime,
    val brand: String,
    val claimedCount: Int?,
    val maxTransactionRedeemCount: Int?,
    val isExclusive: Boolean,
    val featured: Boolean,
    val offerType: String,
    val offerValueType: String,
    val fundingType: String,
    val images: List<GraphqlResourceImage>,
    val shopperOffer: GraphqlShopperOffer?,
    val decorators: List<GraphqlDecorator>?,
    val offerParameters: GraphqlParameters?,
    val sortGroups: List<GraphqlSortGroup>,
)
