/*
 * Moshi-mapped named group of toggles, read from the JSON keys "group" and "featureToggles".
 */
package com.caltano.framework.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureToggleGroup(
	@Json(name = "group") val name: String,
	@Json(name = "featureToggles") val toggles: List<FeatureToggle>
)
