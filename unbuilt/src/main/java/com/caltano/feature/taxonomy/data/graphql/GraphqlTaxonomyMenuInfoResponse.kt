/*
 * Holds a nullable taxonomy alongside two required GraphqlAdRefList values, heroTopAd and
 * heroBottomAd, as read from JSON.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyMenuInfoResponse(
    val taxonomy: GraphqlTaxonomy?,
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList
)
