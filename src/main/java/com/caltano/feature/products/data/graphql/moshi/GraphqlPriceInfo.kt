package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import pricing.PriceInfo

/**
 * A price info entry.
 * @property code the code.
 * @property id the price id.
 * @property type the type.
 * @property value the value, if any.
 */
@JsonClass(generateAdapter = true)
data class GraphqlPriceInfo(
  override val code: String,
  override val id: String,
  override val type: String,
  override val value: String?
) : PriceInfo
