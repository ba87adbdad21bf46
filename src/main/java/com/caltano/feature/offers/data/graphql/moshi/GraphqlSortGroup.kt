/*
 * Immutable SortGroupFields record holding a group id and its list of sort dimensions.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import offers.SortGroupFields

@JsonClass(generateAdapter = true)
data class GraphqlSortGroup(
    override val dimensions: List<GraphqlSortDimension>,
    override val groupId: String,
) : SortGroupFields
