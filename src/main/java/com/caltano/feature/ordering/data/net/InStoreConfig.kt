/*
 * Moshi model for in-store settings, reading the JSON keys gatekeeperBeaconImageUrl and
 * gatekeeperBeaconInstructionsText into the swiftLane properties.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InStoreConfig(
    @Json(name = "gatekeeperBeaconImageUrl")
    val swiftLaneImageUrl: String,

    @Json(name = "gatekeeperBeaconInstructionsText")
    val swiftLaneDirections: String
)
