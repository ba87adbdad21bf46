/*
 * Holds in-store image URL and directions text, read from gatekeeperBeacon-named JSON keys; both
 * required.
 */
package com.pq.prestoq.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InStoreConfig(
    @Json(name = "gatekeeperBeaconImageUrl")
    val swiftLaneImageUrl: String,
    @Json(name = "gatekeeperBeaconInstructionsText")
    val swiftLaneDirections: String,
)
