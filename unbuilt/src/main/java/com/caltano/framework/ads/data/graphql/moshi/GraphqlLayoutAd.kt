/*
 * Describes a layout ad as a grid: each row holds its own height and a list of columns, and each
 * column holds a width and an ad reference string, alongside the identifying and sizing fields
 * that Ad requires.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlLayoutAd(
        val rows: List<GraphqlLayoutAdRow>,
        override val aid: String,
        override val aiid: String,
        override val height: Int,
        override val width: Int,
        override val type: String,
        override val version: String,
) : Ad {
    companion object {
        @JsonClass(generateAdapter = true)
        data class GraphqlLayoutAdRow(
                val columns: List<GraphqlLayoutAdCol>,
                val height: Int,
        )

        @JsonClass(generateAdapter = true)
        data class GraphqlLayoutAdCol(
                val adRef: String,
                val width: Int,
        )
    }
}
