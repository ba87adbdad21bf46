/*
 * Models a layout ad as rows, each with a height and a list of columns holding an adRef and a
 * width, plus the Ad fields and a version.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.Ad

@JsonClass(generateAdapter = true)
data class GraphqlLayoutAd(
    val rows: List<Companion.GraphqlLayoutAdRow>,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    val version: String,
) : Ad {
    /**
     * Nesting these classes in the companion object is why their generated adapters carry
     * Companion in their class names.
     */
    companion object {
        @JsonClass(generateAdapter = true)
        data class GraphqlLayoutAdRow(
            val columns: List<GraphqlLayoutAdCol>,
            val height: Int
        )

        @JsonClass(generateAdapter = true)
        data class GraphqlLayoutAdCol(
            val adRef: String,
            val width: Int
        )
    }
}
