package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The data of the taxonomy query: taxonomy is required.
 */
@JsonClass(generateAdapter = true)
data class GraphqlTaxonomyResponse(
    val taxonomy: GraphqlTaxonomy
)
