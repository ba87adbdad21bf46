package com.caltano.feature.products.data.graphql.moshi

import active.ActiveDate
import com.squareup.moshi.JsonClass

/**
 * Only date is required; a missing or null time stays null.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlActiveDate(
    override val date: String,
    override val time: String?
) : ActiveDate
