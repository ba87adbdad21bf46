package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.Ad

/**
 * A rounded image ad.
 */
@JsonClass(generateAdapter = true)
data class GraphqlRoundedImageAd(
    val image: GraphqlImageAsset,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    val version: String,
) : Ad
