/*
 * Immutable SortDimensionFields record pairing a dimension id with a Long rank.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import offers.SortDimensionFields

@JsonClass(generateAdapter = true)
data class GraphqlSortDimension(
    override val dimensionId: String,
    override val rank: Long,
) : SortDimensionFields
