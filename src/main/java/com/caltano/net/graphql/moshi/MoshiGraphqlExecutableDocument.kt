/*
 * Implements ExecutableDocument for Moshi, mapping name to the JSON key operationName; query is
 * required and variables may be null.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import graphql.ExecutableDocument

@JsonClass(generateAdapter = true)
data class MoshiGraphqlExecutableDocument(
    @Json(name = "operationName")
    override val name: String,
    override val query: String,
    override val variables: Map<String, Any>?
) : ExecutableDocument
