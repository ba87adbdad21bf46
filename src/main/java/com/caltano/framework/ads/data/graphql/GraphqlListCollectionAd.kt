/*
 * Carries a list-collection ad: a title, a subtitle, a list of GraphqlDefaultLeafPlacement items,
 * the Ad fields and a version, with a JSON adapter generated by Moshi.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.Ad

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
    val version: String,
) : Ad
