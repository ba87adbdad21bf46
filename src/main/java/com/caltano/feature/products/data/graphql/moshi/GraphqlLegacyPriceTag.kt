/*
 * An older price-tag shape implementing PriceTag. The JSON key scenario maps to scenarioId. The
 * raw tag type is parsed from a price model string, while the resolved type comes from a
 * description of the whole tag.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pricetag.PriceTag
import pricetag.PriceTagType
import pricing.describePriceTag
import pricing.priceTagTypeOf

@JsonClass(generateAdapter = true)
data class GraphqlLegacyPriceTag(
  val discountType: String?,
  val finalPrice: GraphqlPriceDetail?,
  val finalSavings: GraphqlSavingsDetail?,
  val priceUri: String,
  val regularPrice: GraphqlPriceDetail,
  @Json(name = "scenario") override val scenarioId: String,
  val termsAndConditions: String,
  override val tags: List<GraphqlProductTag>,
) : PriceTag {
  // Prefers the final price's model and falls back to the regular price's.
  override fun priceTagType(): Byte {
    // The regular price is required, so its model always supplies a fallback when finalPrice or
    // its model is null.
    return PriceTagType.parse(finalPrice?.model ?: regularPrice.model)
  }

  override fun resolvedPriceTagType(): PriceTagType {
    // Unlike priceTagType, the result depends on describePriceTag's reading of this whole object,
    // not just a model string.
    return priceTagTypeOf(describePriceTag(this))
  }
}
