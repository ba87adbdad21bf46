package com.caltano.feature.offers.data.graphql

import ads.GraphqlAdContainer
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.GraphqlAdWithPlacement
import com.squareup.moshi.Json

/**
 * The names passed to @Json ("__typename", "deals", "categoryId") differ from the property names.
 * ads has no @Json name.
 */
@JsonClass(generateAdapter = true)
public data class GraphqlOffersTaxonomyNodePreview(
        @Json(name = "__typename") override val typename: String,
        @Json(name = "deals") val offers: List<GraphqlOffer>,
  override val ads: List<GraphqlAdWithPlacement>,
        @Json(name = "categoryId") val taxonomyNodeId: String,
) : GraphqlAdContainer
