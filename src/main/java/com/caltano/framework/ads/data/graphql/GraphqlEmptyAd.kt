/*
 * Describes an ad with no content beyond its identifiers, size, type and version string,
 * overriding Ad's members.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.Ad

@JsonClass(generateAdapter = true)
internal data class GraphqlEmptyAd(
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    val version: String,
) : Ad
