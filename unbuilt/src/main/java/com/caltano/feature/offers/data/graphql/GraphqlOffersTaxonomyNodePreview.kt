package com.caltano.feature.offers.data.graphql

import ads.GraphqlAdContainer
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.GraphqlAdWithPlacement
import xa.a_2

/**
 * The names passed to a_2 ("__typename", "deals", "categoryId") differ from the property names.
 * ads has no a_2 name.
 */
@JsonClass(generateAdapter = true)
public data class GraphqlOffersTaxonomyNodePreview(
        @a_2(name = "__typename") override val typename: String,
        @a_2(name = "deals") val offers: List<GraphqlOffer>,
  override val ads: List<GraphqlAdWithPlacement>,
        @a_2(name = "categoryId") val taxonomyNodeId: String,
) : GraphqlAdContainer
