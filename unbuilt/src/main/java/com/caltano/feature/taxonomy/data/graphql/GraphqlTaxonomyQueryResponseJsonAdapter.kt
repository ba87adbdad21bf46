/*
 * Converts GraphqlTaxonomyQueryResponse to and from JSON with three optional members: data, a
 * single error string and an errors list of GraphqlError. Unlike the other adapters here, fromJson
 * throws for neither a null nor an absent member, and any member it never reads stays null in the
 * result. The nested taxonomy payload goes to the adapter Moshi supplies for
 * GraphqlTaxonomyResponse, so a malformed data object fails inside that adapter.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphqlcore.GraphqlError

internal class GraphqlTaxonomyQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data",
            "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlTaxonomyResponse?> =
            moshi.adapter(GraphqlTaxonomyResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "error")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi can pick the GraphqlError
     * adapter for each list item rather than treating the list as raw.
     */
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
            emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyQueryResponse = reader.run {
        var data: GraphqlTaxonomyResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        beginObject()
        while (hasNext()) {
            // For {"errors":[],"trace":1}, selectName returns 2 and then -1: errors becomes an
            // empty list and trace is skipped.
            when (selectName(options)) {
                0 -> data = dataAdapter.fromJson(this)
                1 -> error = errorAdapter.fromJson(this)
                2 -> errors = errorsAdapter.fromJson(this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        return GraphqlTaxonomyQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, response: GraphqlTaxonomyQueryResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("data")
            // A null member is passed on to its nullable adapter rather than left out at this
            // level.
            dataAdapter.toJson(this, response.data)
            name("error")
            errorAdapter.toJson(this, response.error)
            name("errors")
            errorsAdapter.toJson(this, response.errors)
            endObject()
        }
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomyQueryResponse").append(')')
    }
}
