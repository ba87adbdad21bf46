/*
 * Parses a GraphQL store record with a Moshi-generated adapter and exposes it as the domain
 * StoreEntry, mapping the JSON keys language, latitude and longitude to differently named
 * properties. A missing nowOpen becomes null and a missing isHybrid becomes false. The coordinate
 * doubles and the open flag are derived once at construction from the parsed values.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import domain.StoreEntry
import java.math.BigDecimal

// ---------------------------------------------------------------------------
// GraphQL responses

@JsonClass(generateAdapter = true)
data class GraphqlStoreEntryData(
    override val accessibility: List<String>,
    override val address1: String,
    override val address2: String?,
    override val amenities: List<String>,
    override val chainId: String,
    override val city: String,
    override val country: String,
    override val departmentDetails: List<GraphqlStoreDetailsData>,
    val nowOpen: String? = null,

    @Json(name = "language")
    override val languages: List<String>,
    @Json(name = "latitude")
    val bigDecimalLat: BigDecimal,
    @Json(name = "longitude")
    val bigDecimalLong: BigDecimal,

    override val number: Int,
    override val payments: List<String>,
    override val postalCode: String,
    override val primaryDetails: GraphqlStoreDetailsData,
    override val shoppingModes: List<String>,
    override val state: String,
    override val storeId: String,
    override val swiftlyServices: Set<String>,
    override val timeZone: String,
    override val isHybrid: Boolean = false,
) : StoreEntry {
    // Convenience types
    @Transient
    override val latitudeDouble: Double = bigDecimalLat.toDouble()

    @Transient
    override val longitudeDouble: Double = bigDecimalLong.toDouble()

    // "y", "yes" and "true" (any case) count as open
    @Transient
    override val nowOpenFlag: Boolean? = nowOpen?.lowercase()?.let { str ->
        when {
            // Other text, such as "no" or "1", gives false through toBoolean, and a missing
            // nowOpen leaves the flag null.
            str == "y" -> true
            str == "yes" -> true
            else -> str.toBoolean()
        }
    }
}
