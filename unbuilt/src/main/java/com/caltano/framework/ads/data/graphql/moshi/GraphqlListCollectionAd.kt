/*
 * Describes a list-collection ad with a title, a subtitle and a list of placements, plus the
 * identifying and sizing fields that Ad requires.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlListCollectionAd(
        val title: String,
        val subtitle: String,
        val placements: List<GraphqlDefaultLeafPlacement>,
        override val aid: String,
        override val aiid: String,
        override val height: Int,
        override val width: Int,
        override val type: String,
        override val version: String,
) : Ad
