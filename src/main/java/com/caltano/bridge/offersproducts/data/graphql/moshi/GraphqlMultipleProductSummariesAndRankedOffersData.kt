package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Graphql representation of multiple product summary and ranked offers data.
 */
@JsonClass(generateAdapter = true)
data class GraphqlMultipleProductSummariesAndRankedOffersData(
    @Json(name = "products") val productResult: GraphqlProductResult?,
    val rankedOffers: List<GraphqlOffer>?,
)
