package com.caltano.framework.data.net

import com.squareup.moshi.JsonClass

/**
 * One toggle of a feature toggle group: its name and whether it is on.
 */
@JsonClass(generateAdapter = true)
data class FeatureToggle(
	val name: String,
	val enabled: Boolean
)
