package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer

/**
 * GraphqlProductWithOffersByBarcodeResponse data class
 * @property productOffers List of GraphqlOffer
 * @property productByBarcode GraphqlOffersProductsProductDetails
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersByBarcodeResponse(
    val productOffers: List<GraphqlOffer>,
    val productByBarcode: GraphqlOffersProductsProductDetails?,
)
