/*
 * A line and column in a GraphQL query, in the QueryLocation form.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.QueryLocation

/**
 * Moshi generates an adapter that reads the two numbers.
 */
@JsonClass(generateAdapter = true)
internal data class MoshiGraphqlQueryLocation(
    override val line: Int,
    override val column: Int
) : QueryLocation
