/*
 * Implements Error with a message and query locations, plus an optional path and extensions map
 * that default to null; Moshi reads and writes it.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.QueryLocation

@JsonClass(generateAdapter = true)
internal data class MoshiGraphqlErrorMessage(
    override val message: String,
    override val locations: List<QueryLocation>,
    override val path: List<String>? = null,
    override val extensions: Map<String, String>? = null
) : Error
