/*
 * Holds one coupon as read from JSON by a Moshi-generated adapter, with snake_case keys such as
 * coupon_price and desc_1 mapped to Kotlin property names.
 */
package com.pq.prestoq.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import lib.data.json.MetadataOnly
import java.math.BigDecimal
import java.util.Date

/**
 * Because plu, unit and addedByAd are non-null, the generated adapter rejects JSON that lacks them
 * or gives them as null.
 */
@JsonClass(generateAdapter = true)
data class Coupon(
    val plu: String,
    val unit: String,
    @Json(name = "file_name")
    val fileName: String?,
    @Json(name = "coupon_end_dt")
    @MetadataOnly
    val couponEndDate: Date?,
    @Json(name = "coupon_start_dt")
    @MetadataOnly
    val couponStartDate: Date?,
    @Json(name = "coupon_price")
    val couponPrice: BigDecimal?,
    @Json(name = "desc_1")
    val productName: String?,
    val addedByAd: Boolean,
    @Json(name = "store_product_data")
    val storeProductData: StoreProductData?,
)
