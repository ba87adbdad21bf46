/*
 * Image type metadata that implements ImageType; its name property travels under the JSON key
 * "type".
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass

import imagemodel.ImageType

import jsonmapping.JsonName

@JsonClass(generateAdapter = true)
data class GraphqlImageType(
    override val description: String,
    override val height: Int,
    @JsonName(name = "type") override val name: String,
    override val width: Int
) : ImageType
