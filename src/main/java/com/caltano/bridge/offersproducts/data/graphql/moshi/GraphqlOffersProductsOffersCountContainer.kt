/*
 * Pairs an offer count with its list of offers; both are required when decoded from JSON.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer

@JsonClass(generateAdapter = true)
data class GraphqlOffersProductsOffersCountContainer(
    val count: Int,
    val offers: List<GraphqlOffer>,
)
