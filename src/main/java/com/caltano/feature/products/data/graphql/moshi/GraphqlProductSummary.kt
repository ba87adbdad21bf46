/*
 * Product entry decoded from GraphQL that satisfies the Product interface, reading "title" into
 * name and "fdPriceTag" into legacyPriceTag.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import pricetag.PriceTag
import products.Price
import products.Product

@JsonClass(generateAdapter = true)
data class GraphqlProductSummary(
    override val brand: String,
    @Json(name = "title") override val name: String,
    override val images: List<GraphqlImageRef>,
    override val id: String,
    @Json(name = "fdPriceTag") val legacyPriceTag: GraphqlLegacyPriceTag?,
    @Json(name = "price") val priceResult: GraphqlPriceResult?,
    override val tags: List<GraphqlProductTag>,
    override val eligibilities: List<GraphqlProductEligibility>,
) : Product {
    /**
     * Null when the "price" object was missing; otherwise, whatever price that result carries.
     */
    override val price: Price?
        get() = priceResult?.price

    /**
     * The value is passed straight through, so GraphqlLegacyPriceTag has to be usable as a
     * PriceTag.
     */
    override val priceTag: PriceTag?
        get() = legacyPriceTag
}
