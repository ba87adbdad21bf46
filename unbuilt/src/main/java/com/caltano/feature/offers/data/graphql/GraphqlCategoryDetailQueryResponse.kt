/*
 * Wraps the category-detail GraphQL query result for Moshi parsing; data, error and errors are all
 * nullable, so responses without data still deserialize.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlCategoryDetailQueryResponse(
    override val data: GraphqlCategoryDetailResponse?,
    override val error: String?,
    override val errors: List<GraphqlError>?
) : GraphqlResponse<GraphqlCategoryDetailResponse>
