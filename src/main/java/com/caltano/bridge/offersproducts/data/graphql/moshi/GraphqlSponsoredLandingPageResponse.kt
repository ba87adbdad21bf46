package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * Graphql response data of a sponsored landing page.
 */
@JsonClass(generateAdapter = true)
data class GraphqlSponsoredLandingPageResponse(
    val sponsoredLandingPage: GraphqlSponsoredLandingData
)
