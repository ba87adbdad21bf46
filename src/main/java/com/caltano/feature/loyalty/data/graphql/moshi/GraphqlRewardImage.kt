/*
 * Carries one reward image from GraphQL JSON as a RewardImage, mapping the key "imageDensity" to
 * density and "purpose" to use.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.RewardImage

@JsonClass(generateAdapter = true)
data class GraphqlRewardImage(
    override val backgroundColor: String,

    @Json(name = "imageDensity") override val density: String,

    @Json(name = "purpose") override val use: String,
    override val url: String,
) : RewardImage
