package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import pricing.PriceMoney

/**
 * A monetary representation.
 *
 * @property currency the currency.
 * @property denomination the denomination.
 * @property value numeral value of the price.
 */
@JsonClass(generateAdapter = true)
data class GraphqlPriceMoney(
  override val currency: String,
  override val denomination: String,
  override val value: String
) : PriceMoney
