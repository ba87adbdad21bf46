/*
 * Bundles five optional product filters; coupons and productIds may be left out when constructing,
 * while the other three must be passed.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductMatchInput(
  val categories: List<ProductCategoryFilterInput>?,
  val coupons: List<ProductCouponFilterInput>? = null,
  val mixAndMatch: MixAndMatchFilterInput?,
  val productIds: List<ProductIdFilterInput>? = null,
  val search: KeywordSearchFilterInput?
)
