/*
 * Holds one favorite store record as a flat set of properties, each with a default, so JSON that
 * leaves out any key still maps to a complete object.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.JsonClass

/**
 * Through this annotation Moshi looks up LegacyFavoriteStoreJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class LegacyFavoriteStore(
    val amenities: List<String> = emptyList(),
    val city: String = "",
    val closingMinutes: Int = 0,
    val comingSoon: Boolean = false,
    val currentHours: List<LegacyCurrentHours> = emptyList(),
    val distance: Double = 0.0,
    val id: Long = 0L,
    val merchantId: String = "",
    val openingMinutes: Int = 0,
    val phone: String = "",
    val radius: Double = 0.0,
    val smallRadius: Int = 0,
    val state: String = "",
    val storeLatitude: Double = 0.0,
    val storeLongitude: Double = 0.0,
    val storeNumber: Int = 0,
    val storeOpenMillis: Long = 0L,
    val streetAddress: String = "",
    val tempClosed: Boolean = false,
    val zipcode: String = "",
)
