/*
 * Holds one image type read from JSON, where the JSON key "type" is mapped onto the name property.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import image.ImageType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlImageType (
    override val description: String,
    override val height: Int,
    @Json(name = "type") override val name: String,
    override val width: Int
): ImageType
