/*
 * Moshi model of the menu-info data payload: an optional taxonomy plus two required ad reference
 * lists for the hero slots.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyMenuInfoResponse(
    val taxonomy: GraphqlTaxonomy?,
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
)
