/*
 * Holds offers matched by a barcode, read from the productOffers key into matchingOffers.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlOffersMatchingBarcodeResponse(
    @Json(name = "productOffers") val matchingOffers: List<GraphqlOffer>
)
