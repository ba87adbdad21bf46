package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.LandingItem
import com.squareup.moshi.JsonClass

/**
 * A title between the items of a sponsored landing page.
 */
@JsonClass(generateAdapter = true)
data class GraphqlSLPTitleItem(
    override val title: String?
) : LandingItem
