/*
 * Describes one nearby store result: distances, unit, in-store flag and store entry;
 * currentLocationDistance and isInStore default to null.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import nearby.NearbyStore

@JsonClass(generateAdapter = true)
data class GraphqlNearbyStoreData(
    override val currentLocationDistance: Double? = null,
    override val distanceUnit: String,
    val isInStore: Boolean? = null,
    val searchDistance: Double,
    override val store: GraphqlStoreEntryData
) : NearbyStore
