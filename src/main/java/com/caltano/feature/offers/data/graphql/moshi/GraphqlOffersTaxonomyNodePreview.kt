/*
 * Holds a preview of an offers taxonomy node with renamed JSON keys: "deals" fills offers and
 * "categoryId" fills taxonomyNodeId, while ads keeps its own name.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import uk.OffersTaxonomyNode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlOffersTaxonomyNodePreview(
    @Json(name = "__typename")
    override val typename: String,
    @Json(name = "deals")
    val offers: List<GraphqlOffer>,
    override val ads: List<GraphqlAdWithPlacement>,
    @Json(name = "categoryId")
    override val taxonomyNodeId: String
): OffersTaxonomyNode
