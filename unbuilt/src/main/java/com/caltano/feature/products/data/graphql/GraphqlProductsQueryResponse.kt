/*
 * Holds a products query reply in which data, the single error string and the errors list may each
 * be null.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
public data class GraphqlProductsQueryResponse(
  val data: GraphqlProductsResponse?,

  val error: String?,

  override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlProductsResponse>
