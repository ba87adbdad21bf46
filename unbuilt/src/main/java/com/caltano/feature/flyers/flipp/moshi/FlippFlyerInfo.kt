/*
 * Declares a flyer record that Moshi maps from snake_case JSON names and exposes through the
 * FlyerInfo interface.
 */
package com.caltano.feature.flyers.flipp.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import flyers.FlyerInfo
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class FlippFlyerInfo(

    @Json(name = "external_display_name")
    val externalDisplayName: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "first_page_thumbnail_url")
    override val thumbnailUrl: String,

    @Json(name = "sfml_url")
    override val externalUrl: String,

    @Json(name = "id")
    override val publicationId: String,

    @Json(name = "valid_from")
    override val validFrom: LocalDateTime?,

    @Json(name = "valid_to")
    override val validTo: LocalDateTime?

) : FlyerInfo {

    /**
     * Falls back to name when the external name is empty or only whitespace, so an
     * externalDisplayName of "  " yields name.
     */
    override val displayName: String
        get() = externalDisplayName.ifBlank { name }

}
