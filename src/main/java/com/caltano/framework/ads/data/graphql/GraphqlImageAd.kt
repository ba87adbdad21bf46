/*
 * Describes an ad carrying a GraphqlImageAsset plus the identifiers, size, type and version it
 * overrides from Ad.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.Ad

@JsonClass(generateAdapter = true)
internal data class GraphqlImageAd(
    val image: GraphqlImageAsset,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    val version: String,
) : Ad
