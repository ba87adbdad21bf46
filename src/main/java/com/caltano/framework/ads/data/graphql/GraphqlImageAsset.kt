/*
 * Models one image asset from JSON: id, densities, alt text, revision and a nested action/target
 * pair.
 */
package com.caltano.framework.ads.data.graphql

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
    /**
     * Nesting Action here makes its type GraphqlImageAsset.Companion.Action.
     */
    companion object {
        @JsonClass(generateAdapter = true)
        data class Action(
            val action: String,
            val target: String
        )
    }
}
