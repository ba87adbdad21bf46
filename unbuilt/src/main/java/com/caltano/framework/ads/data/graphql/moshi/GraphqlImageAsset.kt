/*
 * Holds one image asset read from JSON: an id, a density list, alt text, a revision number and a
 * nested pair of action and target strings.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlDensity

@JsonClass(generateAdapter = true)
data class GraphqlImageAsset(
    val id: String,
    val densities: List<GraphqlDensity>,
    val altText: String,
    val revision: Int,
    val action: Companion.Action
) {
    companion object {
        @JsonClass(generateAdapter = true)
        data class Action(
            val action: String,
            val target: String
        )
    }
}
