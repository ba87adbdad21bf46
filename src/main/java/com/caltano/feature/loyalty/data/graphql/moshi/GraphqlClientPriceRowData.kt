/*
 * Holds one price row as Moshi sees it, with each property filled from the capitalized JSON key
 * named in its @Json annotation.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi uses GraphqlClientPriceRowDataJsonAdapter for this type.
 * Non-null properties must appear in the JSON with a non-null value, while nullable ones may be
 * null or absent. The last property is read from StoreTaxRate but held as
 * storeTaxRateDisplayAmount.
 */
@JsonClass(generateAdapter = true)
data class GraphqlClientPriceRowData(
  @Json(name = "CatalogVersion") val catalogVersion: String,
  @Json(name = "EffectiveDate") val effectiveDate: Double?,
  @Json(name = "ExpirationDate") val expirationDate: Double?,
  @Json(name = "ForAmount") val forAmount: Int?,
  @Json(name = "FulfillmentType") val fulfillmentType: Byte,
  @Json(name = "OverrideAllOtherPricesForThisPlu") val overrideAllOtherPricesForThisPlu: Boolean,
  @Json(name = "PLUString") val pluString: String,
  @Json(name = "Price") val price: String?,
  @Json(name = "PriceLevel") val priceLevel: Byte,
  @Json(name = "PriceVersion") val priceVersion: Long,
  @Json(name = "QuantityLimit") val quantityLimit: Int,
  @Json(name = "ShopperPriceType") val shopperPriceType: Byte,
  @Json(name = "SplitPriceOfferPrice") val splitPriceOfferPrice: String?,
  @Json(name = "SplitPriceQuantityLimitIncludesAllItemsInCalculations")
  val splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean,
  @Json(name = "SplitPriceSinglesAtRegularPrice") val splitPriceSinglesAtRegularPrice: Boolean,
  @Json(name = "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice")
  val splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean,
  @Json(name = "StoreTaxRate") val storeTaxRateDisplayAmount: String?
)
