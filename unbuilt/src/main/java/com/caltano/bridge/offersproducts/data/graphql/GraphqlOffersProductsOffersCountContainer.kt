/*
 * Pairs an offer count with a list of offers; both fields are required when read.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer

@JsonClass(generateAdapter = true)
data class GraphqlOffersProductsOffersCountContainer(
    val count: Int,
    val offers: List<GraphqlOffer>,
)
