/*
 * Models a GraphQL price tag as a PriceTag. It works out its discount and its tag type from the
 * stored price details on each read instead of storing them.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pricetag.PriceTag
import pricetag.PriceTagType
import pricing.priceTagInfo
import pricing.toPriceTagType

@JsonClass(generateAdapter = true)
data class GraphqlFamilyDollarPriceTag(
    val discountType: String?,
    val finalPrice: GraphqlPriceDetail?,
    val finalSavings: GraphqlSavingsDetail?,
    val priceUri: String,
    val regularPrice: GraphqlPriceDetail,
    @Json(name = "scenario")
    override val scenarioId: String,
    val termsAndConditions: String,
    override val tags: List<GraphqlProductTag>
) : PriceTag {

    // Uses the final price when present, otherwise the regular price.
    override val discountPercent: Byte
        get() {
            val percent = finalPrice?.let { finalPriceDetail ->
                PriceTagType.parse(finalPriceDetail.model)
            } ?: run {
                // regularPrice is declared non-null, so the fallback reads it directly.
                PriceTagType.parse(regularPrice.model)
            }
            return percent
        }

    /**
     * Recomputed on every access: the whole tag goes to priceTagInfo, and toPriceTagType maps the
     * result.
     */
    override val type: PriceTagType
        get() = toPriceTagType(priceTagInfo(this))
}
