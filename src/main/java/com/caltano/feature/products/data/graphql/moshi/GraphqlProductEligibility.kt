/*
 * Wraps one eligibility identifier so that it can be read from JSON and exposed as a
 * ProductEligibility.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import productdomain.ProductEligibility

@JsonClass(generateAdapter = true)
data class GraphqlProductEligibility(
    override val eligibilityId: String
) : ProductEligibility
