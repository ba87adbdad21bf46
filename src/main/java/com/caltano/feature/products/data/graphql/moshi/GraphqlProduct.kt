/*
 * Decodes one product from GraphQL JSON and exposes it as a ProductModel, turning some of the raw
 * fields into the model's derived properties.
 */
package com.caltano.feature.products.data.graphql.moshi

import pricetag.PriceTag
import products.Price
import ci.SoldByType
import product.ProductModel

import com.caltano.framework.types.graphql.GraphqlImageRef

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProduct(
    override val brand: String,
    override val categories: List<String>,
    override val description: String,
    @Json(name = "fdPriceTag") val legacyPriceTag: GraphqlLegacyPriceTag?,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val inventoryQuantity: Int?,
    override val name: String,
    override val notices: List<GraphqlProductNotice>,
    @Json(name = "price") val priceResult: GraphqlPriceResult?,
    override val shortDescription: String,
    override val shortName: String,
    val soldBy: String,
    override val tags: List<GraphqlProductTag>,
    override val unitSize: String,
    override val eligibilities: List<GraphqlProductEligibility>
) : ProductModel {
    /**
     * Recomputed on every read from the soldBy string through SoldByType.toCode.
     */
    override val soldByCode: Byte
        get() = SoldByType.toCode(soldBy)
    /**
     * Always empty for products decoded here.
     */
    override val extraLabels: List<String>
        get() = emptyList()

    /**
     * Comes from the success branch of the price result, so it is null when priceResult is absent
     * or carries only a failure.
     */
    override val priceProperties: Price?
        get() = priceResult?.price
    /**
     * Exposes the object that was decoded from the "fdPriceTag" key.
     */
    override val legacyPriceTagValue: PriceTag?
        get() = legacyPriceTag
}
