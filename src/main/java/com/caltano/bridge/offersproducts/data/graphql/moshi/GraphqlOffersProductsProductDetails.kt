/*
 * Holds a product's details as Moshi reads them from a GraphQL response and exposes them through
 * ProductDetails. Some JSON keys map to other names: "fdPriceTag" fills price, while "offers" and
 * "price" fill wrapper objects. The interface's offers, productPrice and soldByCode are then
 * derived from those wrappers and the soldBy string.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.ProductDetails
import products.Price
import ci.SoldByType
import com.caltano.feature.products.data.graphql.moshi.GraphqlLegacyPriceTag
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceResult
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductEligibility
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductNotice
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductTag
import com.caltano.framework.types.graphql.GraphqlImageRef
import lh.Offer
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fills linkedProducts with an empty list when the key is absent, and
 * fails on missing non-null fields without defaults.
 */
@JsonClass(generateAdapter = true)
data class GraphqlOffersProductsProductDetails(
    override val brand: String,
    override val categories: List<String>,
    override val description: String,
    @Json(name = "fdPriceTag")
    override val price: GraphqlLegacyPriceTag?,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val inventoryQuantity: Int?,
    override val linkedProducts: List<String> = emptyList(),
    override val name: String,
    override val notices: List<GraphqlProductNotice>,
    @Json(name = "offers")
    val offersCountContainer: GraphqlOffersProductsOffersCountContainer,
    @Json(name = "price")
    val priceResult: GraphqlPriceResult,
    override val shortDescription: String,
    override val shortName: String,
    val soldBy: String,
    override val tags: List<GraphqlProductTag>,
    override val unitSize: String,
    override val eligibilities: List<GraphqlProductEligibility>,
) : ProductDetails {
    /**
     * Read from the wrapper on every access rather than stored.
     */
    override val offers: List<Offer>
        get() = offersCountContainer.offers

    override val productPrice: Price?
        get() = priceResult.price

    /**
     * The soldBy string is converted anew on each read.
     */
    override val soldByCode: Byte
        get() = SoldByType.toCode(soldBy)
}
