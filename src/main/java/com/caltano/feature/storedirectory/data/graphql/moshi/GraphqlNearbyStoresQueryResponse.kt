/*
 * Holds a nearby-stores GraphQL reply: a nullable data payload, a single error string and the
 * errors list GraphqlResponse requires.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlNearbyStoresQueryResponse(
        val data: GraphqlNearbyStoresResponse?,
        val error: String?,
        override val errors: List<Error>?) : GraphqlResponse<GraphqlNearbyStoresResponse>
