/*
 * Holds a single-ad GraphQL response: optional data, an optional error string and an optional list
 * of GraphQL errors.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import graphql.Error as GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlSingleAdQueryResponse(val data: GraphqlSingleAdResponse?, val error: String?, override val errors: List<GraphqlError>?) : GraphqlResponse<GraphqlSingleAdResponse>
