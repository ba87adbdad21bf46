/*
 * The context the toggles were resolved for: optional chain and store ids, a required version
 * string and a timestamp.
 */
package com.caltano.framework.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import common.json.annotations.UTC
import java.util.Date

@JsonClass(generateAdapter = true)
data class FeatureTogglesContext(
	val chainId: String?,
	val storeId: String?,

	@Json(name = "contextVersion") val version: String,
	@Json(name = "datetime") @UTC val utcDatetime: Date
)
