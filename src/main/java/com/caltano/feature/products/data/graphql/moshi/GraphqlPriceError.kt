package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * A representation of error info received from the GraphQL API.
 **/
@JsonClass(generateAdapter = true)
data class GraphqlPriceError(val message: String?, val type: String)
