/*
 * Carries one issued reward parsed from JSON, mapping the wire keys for provisioning statuses,
 * barcode type and scannable payload onto shorter property names, while the other fields fill the
 * IssuedReward interface directly.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import loyalty.BarcodeSymbology
import loyalty.IssuedReward
import loyalty.toSymbologyString

/**
 * barcodeSymbologyStr falls back to the default symbology's string when the JSON has no
 * barcodeType key.
 */
@JsonClass(generateAdapter = true)
data class GraphqlIssuedReward(
    @Json(name = "chainProvisioningStatus") val chainStatus: String?,
    override val expiryDateTime: String?,
    override val requestedStoreId: String?,
    override val reward: GraphqlReward,
    override val rewardInstanceId: String,
    @Json(name = "barcodeType") val barcodeSymbologyStr: String = BarcodeSymbology.defaultSymbology().toSymbologyString(),
    @Json(name = "scannablePayload") val scannablePayloadStr: String,
    @Json(name = "storeProvisioningStatus") val storeStatus: String?
) : IssuedReward
