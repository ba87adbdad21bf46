/*
 * Describes one line of a cart as exchanged in JSON, read and written by a Moshi adapter generated
 * at compile time. Two properties use Kotlin names that differ from their JSON keys, category and
 * pricePerUnit, while the rest match their keys directly.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.util.Date

/**
 * Non-nullable properties such as taxRate, description and imageUrls must be present and non-null
 * in the JSON, or decoding throws; nullable ones become null when absent. BigDecimal and Date need
 * adapters registered on the Moshi instance, since Moshi has none built in.
 */
@JsonClass(generateAdapter = true)
data class CartLineItem(
    val ageRestriction: Byte,
    val appliedCrv: BigDecimal,
    val appliedPricePerUnit: BigDecimal?,
    val appliedSplitPricingPrice: BigDecimal?,
    val appliedSplitPricingQuantity: Int?,
    val appliedSplitPricingQuantityLimit: Int?,
    val cartLineItemId: String?,
    val cashierId: String?,
    val cashierOverrideType: String,
    val catalogVersion: String?,
    @Json(name = "category") val categoryName: String?,
    val clientCatalogVersion: String?,
    val departmentNumber: Int,
    val description: String,
    val fixedQuantity: Boolean,
    val imageUrls: List<String>,
    val pluString: String,
    val priceEmbedded: Boolean?,
    @Json(name = "pricePerUnit") val manufacturerSuggestedRetailPricePerUnit: BigDecimal?,
    val productId: String?,
    val promotionEndTime: Date?,
    val promotionPluString: String?,
    val promotionPriceInstanceId: Int?,
    val promotionStartTime: Date?,
    val quantity: BigDecimal?,
    val regularPricePerUnit: BigDecimal?,
    val regularSplitPricingPrice: BigDecimal?,
    val regularSplitPricingQuantity: Int?,
    val rewardId: String?,
    val storeProductPriceInstanceId: Int?,
    val storePromotionInstanceId: Int?,
    val taxRate: BigDecimal,
    val unitOfMeasure: String,
    val weightRequired: Boolean
)
