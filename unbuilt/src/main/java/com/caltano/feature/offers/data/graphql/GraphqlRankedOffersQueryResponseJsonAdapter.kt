/*
 * Converts the top-level GraphQL reply to and from JSON with Moshi, splitting it into a data
 * payload, a single error string and an error list. Each delegate adapter is looked up once from
 * the supplied Moshi when the adapter is constructed, and reused after that. fromJson reads the
 * object in one pass and hands each known key to its delegate. It keeps no presence checks, so any
 * of the three fields may be absent or null and then stays null. toJson always writes all three
 * keys and passes each value, null or not, to its delegate.
 */
package com.caltano.feature.offers.data.graphql

import graphql.GraphqlError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
public class GraphqlRankedOffersQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlRankedOffersQueryResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val responseAdapter: JsonAdapter<GraphqlRankedOffersResponse>
            = moshi.adapter<GraphqlRankedOffersResponse>(GraphqlRankedOffersResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "error")

    private val errorsAdapter: JsonAdapter<List<GraphqlError>> =
            moshi.adapter<List<GraphqlError>>(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    public override fun fromJson(reader: JsonReader): GraphqlRankedOffersQueryResponse {
        var response: GraphqlRankedOffersResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so unknown keys from the server
            // are consumed rather than failing the read.
            when (reader.selectName(options)) {
                // If "data" appears twice, the later value overwrites the earlier one.
                0 -> response = responseAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no required fields, an empty object {} yields an instance with all three fields
        // null.
        return GraphqlRankedOffersQueryResponse(
            data = response,
            error = error,
            errors = errors
        )
    }

    public override fun toJson(writer: JsonWriter, response: GraphqlRankedOffersQueryResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        responseAdapter.toJson(writer, response.data)

        writer.name("error")
        errorAdapter.toJson(writer, response.error)

        writer.name("errors")
        errorsAdapter.toJson(writer, response.errors)

        writer.endObject()
    }

    /**
     * The capacity 54 is the exact length of the built text: 21 for the prefix, 32 for the type
     * name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("GraphqlRankedOffersQueryResponse").append(')')
    }
}
