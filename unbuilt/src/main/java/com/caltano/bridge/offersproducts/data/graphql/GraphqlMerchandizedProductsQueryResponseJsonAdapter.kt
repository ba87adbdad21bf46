/*
 * Reads and writes GraphqlMerchandizedProductsQueryResponse JSON through Moshi. A name table maps
 * the three keys to numbered slots. Each field has its own delegate adapter, looked up from the
 * Moshi instance once when the adapter is built. All three fields are optional: a missing key
 * leaves its value null, and an unknown key is skipped instead of failing the parse.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import xg.GraphqlError
import java.util.Objects

/**
 * ADAPTER FOR [GraphqlMerchandizedProductsQueryResponse] CLASS
 **/
class GraphqlMerchandizedProductsQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMerchandizedProductsQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data", "error", "errors"
    )
    private val dataAdapter: JsonAdapter<GraphqlMerchandizedProductsResponse?> =
        moshi.adapter(GraphqlMerchandizedProductsResponse::class.java, emptySet(), "data")
    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "error"
    )
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, GraphqlError::class.java
        ), emptySet(), "errors")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"GraphqlMerchandizedProductsQueryResponse"})"

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductsQueryResponse {
        var data: GraphqlMerchandizedProductsResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options (0 for data, 1 for error, 2 for errors)
            // or -1 for any other key. A repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be skipped along with the name so that the reader lands on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence check is made, so an empty object {} yields an instance with all three
        // fields null.
        return GraphqlMerchandizedProductsQueryResponse(data, error, errors)
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlMerchandizedProductsQueryResponse?
    ) {
        // A null value throws here, so the later value?. reads always find an instance. Writing a
        // nullable value needs the nullSafe wrapper.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value?.data)
        writer.name("error")
        errorAdapter.toJson(writer, value?.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value?.errors)
        writer.endObject()
    }
}
