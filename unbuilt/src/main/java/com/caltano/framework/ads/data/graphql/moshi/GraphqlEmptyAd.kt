/*
 * Holds only the six fields required by Ad, and the annotation has Moshi load
 * GraphqlEmptyAdJsonAdapter for it by name.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlEmptyAd(
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String
) : Ad
