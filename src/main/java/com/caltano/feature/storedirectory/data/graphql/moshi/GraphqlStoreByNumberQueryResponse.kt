/*
 * Holds a store-by-number GraphQL reply with nullable data, an error string and errors; its
 * GraphqlResponse type argument is also nullable.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlStoreByNumberQueryResponse(
        val data: GraphqlStoreByNumberResponse?,
        val error: String?,
        override val errors: List<Error>?) : GraphqlResponse<GraphqlStoreByNumberResponse?>
