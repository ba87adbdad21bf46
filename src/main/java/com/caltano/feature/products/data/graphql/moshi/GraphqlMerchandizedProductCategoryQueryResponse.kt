/*
 * Wraps the category query reply. data holds the payload, error a single message and errors the
 * list GraphqlResponse declares; all three may be null.
 */
package com.caltano.feature.products.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductCategoryQueryResponse(
    val data: GraphqlMerchandizedProductCategoryData?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlMerchandizedProductCategoryData>
