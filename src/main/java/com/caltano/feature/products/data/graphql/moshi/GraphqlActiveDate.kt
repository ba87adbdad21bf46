/*
 * Carries a required date string and an optional time, exposed as a PriceDate.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import pricing.PriceDate

@JsonClass(generateAdapter = true)
data class GraphqlActiveDate(
    override val date: String,
    override val time: String?
) : PriceDate
