package com.caltano.framework.ads.data.graphql

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.JsonClass

/**
 * The `data` of the singleAd query: the requested ad list.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlSingleAdResponse(val singleAd: GraphqlAdRefList)
