/*
 * Holds parsed configuration values by key and answers typed lookups, falling back to a caller's
 * default.
 */
package com.caltano.framework.config.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import config.ConfigData
import config.ConfigValue

@JsonClass(generateAdapter = true)
data class SwiftlyConfigData(
    @Json(name = "slowMovingConfigurations")
    val configurations: Map<String, ConfigValue<*>>
) : ConfigData {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getOrDefault(key: String, defaultValue: T): T {
        // A missing key and a null value both yield defaultValue; the cast is unchecked.
        return configurations[key]?.value as T? ?: defaultValue
    }

    override fun keySet(): Set<String> = configurations.keys
}
