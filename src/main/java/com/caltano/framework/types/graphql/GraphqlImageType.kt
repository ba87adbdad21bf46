/*
 * Describes an image type by label and size; the name property maps to the JSON key type.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import image.ImageType

@JsonClass(generateAdapter = true)
public data class GraphqlImageType(
    override val description: String,
    override val height: Int,
    @Json(name = "type") override val name: String,
    override val width: Int
) : ImageType
