/*
 * Describes a product summary that Moshi reads with the name taken from the JSON key "title". It
 * satisfies ProductSummary by deriving priceTag from fdPriceTag.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import me.PriceTag
import me.ProductSummary
import we.fromFamilyDollar
import we.toPriceTag
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class GraphqlProductSummary(
    override val brand: String,
    @param:Json(name = "title")
    override val name: String,
    override val images: List<GraphqlImageRef>,
    override val id: String,
    val fdPriceTag: GraphqlFamilyDollarPriceTag?,
    override val tags: List<GraphqlProductTag>,
) : ProductSummary {
    /**
     * Yields null when fdPriceTag is null or when its fromFamilyDollar value is null; otherwise it
     * returns the converted tag.
     */
    override val priceTag: PriceTag?
        get() = fdPriceTag?.fromFamilyDollar?.toPriceTag()
}
