/*
 * Holds one loyalty card as it arrives in JSON, keeping the barcode type as its raw string and
 * falling back to the default symbology's string when the key is absent.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import loyalty.BarcodeSymbology
import loyalty.LoyaltyCard
import loyalty.fromSymbologyString
import loyalty.toSymbologyString

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltyCard(
    @Json(name = "barcodeType") val barcodeSymbologyStr: String = BarcodeSymbology.defaultSymbology().toSymbologyString(),
    override val loyaltyId: String,
    override val payload: String,
    override val name: String
) : LoyaltyCard {
    /**
     * Parsed again from the stored string on every read; nothing is cached.
     */
    override val barcodeSymbology: BarcodeSymbology
        get() = BarcodeSymbology.fromSymbologyString(barcodeSymbologyStr)
}
