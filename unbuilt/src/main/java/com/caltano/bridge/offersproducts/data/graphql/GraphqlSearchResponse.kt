/*
 * Holds the decoded search payload, made of two optional hero ad lists, the product result and the
 * offer list, and presents it as a ProductsAndOffersResult. Offers and products are returned
 * straight from the decoded fields. Page tracking data is rebuilt from the hero ads on every read.
 */
package com.caltano.bridge.offersproducts.data.graphql

import adtracking.toTrackingAd
import com.squareup.moshi.JsonClass
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

import offer.Offer

import product.Product

import results.ProductsAndOffersResult

import tracking.PageTrackingData

import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class GraphqlSearchResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "products")
    val graphqlProducts: GraphqlProductResult,
    val searchOffers: List<GraphqlOffer>,
) : ProductsAndOffersResult {
    override val offers: List<Offer> get() = searchOffers
    /**
     * Products are read from the nested product result rather than stored in this class.
     */
    override val products: List<Product> get() = graphqlProducts.products

    // Tracking data exists only when at least one hero ad carries an organization.
    override val pageTrackingData: PageTrackingData?
        get() =
            if (heroTopAd?.bqOrganization.isNullOrEmpty() && heroBottomAd?.bqOrganization.isNullOrEmpty()) {
                null
            } else {
                // Top ads come before bottom ads in the tracking list. A missing hero list adds no
                // ads, and a missing organization is passed on as an empty string.
                PageTrackingData.create(
                    heroTopAd?.ads.orEmpty().map { it.toTrackingAd() } +
                        heroBottomAd?.ads.orEmpty().map { it.toTrackingAd() },
                    heroTopAd?.bqOrganization.orEmpty(),
                    heroBottomAd?.bqOrganization.orEmpty(),
                )
            }

    /**
     * This result never supplies extra unzip data.
     */
    override val extraUnzipData: String? get() = null
}
