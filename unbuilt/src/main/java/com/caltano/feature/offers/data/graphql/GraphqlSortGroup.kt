/*
 * Moshi-mapped sort group: a group id with its ranked dimensions, whose type sits inside the
 * companion object.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlSortGroup(
    val dimensions: List<GraphqlSortDimension>,
    val groupId: String
) {
    companion object {
        @JsonClass(generateAdapter = true)
        data class GraphqlSortDimension(val dimensionId: String, val rank: Long)
    }
}
