/*
 * Holds one favorite store's id, coordinates, number, address and chainId, and parses it from JSON
 * text.
 */
package com.caltano.fd.data.user

import com.squareup.moshi.JsonClass
import serialization.JsonSupport

@JsonClass(generateAdapter = true)
data class FavoriteStore(
    val id: String,
    val storeLatitude: Double,
    val storeLongitude: Double,
    val storeNumber: Int,
    val streetAddress: String,
    val zipcode: String,
    val chainId: String,
) {
    companion object {
        /**
         * checkNotNull throws IllegalStateException if the adapter returns null.
         */
        fun fromJson(json: String): FavoriteStore =
            checkNotNull(JsonSupport.moshi.adapter(FavoriteStore::class.java).fromJson(json))
    }
}
