/*
 * Moshi-readable NearbyStore in which the JSON keys "secondaryDistance" and "distance" fill
 * currentLocationDistance and searchDistance; distanceUnit, searchDistance and store have no
 * defaults and must be present.
 */
package com.caltano.feature.storedirectory.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import core.domain.store.model.NearbyStore
import core.domain.store.model.StoreEntry

@JsonClass(generateAdapter = true)
internal data class NearbyStoreData(
    @Json(name = "secondaryDistance")
    override val currentLocationDistance: Double? = null,
    override val distanceUnit: String,
    val isInStore: Boolean? = null,
    @Json(name = "distance")
    val searchDistance: Double,
    override val store: StoreEntry,
) : NearbyStore
