/*
 * Top-level feature toggle payload: Moshi turns a JSON string into one context object plus a list
 * of groups, each carrying its own toggles.
 */
package com.caltano.framework.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import serialization.MoshiProvider

@JsonClass(generateAdapter = true)
data class FeatureToggles (
	@Json(name = "contextObject") val context: FeatureTogglesContext,
	@Json(name = "featureToggleGroups") val groups: List<FeatureToggleGroup>
) {
	companion object {
		/**
		 * The getter asks the shared Moshi provider for an adapter on every access rather than
		 * storing one.
		 */
		val adapter: JsonAdapter<FeatureToggles>
			get() = MoshiProvider.moshi().adapter(FeatureToggles::class.java)
		/**
		 * Yields null for a literal JSON null; malformed or incomplete JSON throws instead.
		 */
		fun fromJson(json: String): FeatureToggles? = adapter.fromJson(json)
	}
}
