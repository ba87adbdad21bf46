package com.pq.prestoq.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import lib.data.json.time.LocalDate
import lib.data.json.time.LocalDateAdapter
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class FlippFlyerInfo(
    @Json(name = "external_display_name")
    val externalDisplayName: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "first_page_thumbnail_url")
    val thumbnail: String,
    @Json(name = "sfml_url")
    val sfmlUrl: String,
    @Json(name = "id")
    val publicationId: String,
    @Json(name = "valid_from")
    val validFrom: LocalDate?,
    @Json(name = "valid_to")
    val validTo: LocalDate?,
) : Serializable {
    /** The flyer's id (its publication id). */
    val id: String get() = publicationId

    /** The picture of the flyer's first page. */
    val imageUrl: String get() = thumbnail

    /** The same picture, as the weekly-ad list names it. */
    val thumbnailUrl: String get() = thumbnail

    /**
     * A blank externalDisplayName, including whitespace-only, falls back to name.
     */
    val displayName: String get() = if (externalDisplayName.isBlank()) name else externalDisplayName

    companion object {
        /** The flyers that a navigation argument carries (see [toFlyerArray]), null when none. */
        fun categoriesFrom(flyers: Array<FlippFlyerInfo>?): List<FlippFlyerInfo>? = flyers?.toList()

        fun parse(json: String): List<FlippFlyerInfo> {
            val type = Types.newParameterizedType(List::class.java, FlippFlyerInfo::class.java)
            // A new Moshi instance is built on each call. LocalDate is registered nullSafe, so a
            // JSON null in valid_from or valid_to gives null.
            val moshi = Moshi.Builder()
                .add(NetworkJsonAdapters)
                .add(LocalDate::class.java, LocalDateAdapter.nullSafe())
                .build()
            val adapter = moshi.adapter<List<FlippFlyerInfo>>(type)

            // A top-level JSON null makes fromJson return null, which checkNotNull turns into
            // IllegalStateException.
            return checkNotNull(adapter.fromJson(json))
        }
    }
}

/** The flyers as a navigation argument. */
fun toFlyerArray(flyers: List<FlippFlyerInfo>): Array<FlippFlyerInfo> = flyers.toTypedArray()

/** The same, as an extension (its JVM name differs from the function's above). */
@JvmName("toFlyerArrayOf")
fun List<FlippFlyerInfo>.toFlyerArray(): Array<FlippFlyerInfo> = toTypedArray()
