/*
 * Store record parsed by Moshi, with two derived properties computed once at construction from raw
 * JSON fields.
 */
package com.caltano.framework.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class Store (
	val bagPluString: String?,
	val bagStoreProductId: String?,
	val bottleDepositLawApplies: Boolean?,
	val chainId: String,
	val city: String,
	val country: String,
	val displayName: String,
	val distance: Double,
	val inStore: Boolean,

	val latitude: Double,
	val links: List<Link>,

	val longitude: Double,

	val postalCode: String,
	val produceDepartmentId: Int?,
	val selfCheckoutEnabled: Boolean,
	val state: String,
	val storeHours: String,
	val storeId: String,
	val streetAddressLine1: String,
	val streetAddressLine2: String?,
	val willCallAvailable: Boolean,

	@Json(name = "taxLevels") val taxLevelsMap: Map<String, BigDecimal>,
	@Json(name = "timeZone") val timeZoneStr: String
) {
	/**
	 * TimeZone.getTimeZone returns GMT for an unrecognized id, so a bad "timeZone" value silently
	 * becomes GMT instead of failing.
	 */
	val timeZone: TimeZone = TimeZone.getTimeZone(timeZoneStr)

	/**
	 * JSON object keys are strings, so tax level keys are converted to Int, e.g. {"1": 0.07}
	 * becomes {1: 0.07}; a non-numeric key throws NumberFormatException and fails construction,
	 * and keys like "01" and "1" collide, with the later entry winning.
	 */
	val taxLevels: Map<Int, BigDecimal> = taxLevelsMap.mapKeys { it.key.toInt() }
}
