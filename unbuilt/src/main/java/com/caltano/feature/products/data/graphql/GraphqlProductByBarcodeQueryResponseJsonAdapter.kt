/*
 * Reads and writes the top-level barcode query reply, whose three members data, error and errors
 * are all optional. fromJson keeps each matched value in a local and ignores unknown names. toJson
 * emits the three names in options order. The nested objects are parsed by the adapters Moshi
 * returns for their types.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

internal class GraphqlProductByBarcodeQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductByBarcodeQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlProductByBarcodeResponse?> =
        moshi.adapter(GraphqlProductByBarcodeResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "error")

    /**
     * Built with Types.newParameterizedType, so Moshi resolves an adapter for List<GraphqlError>
     * rather than for a raw List.
     */
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    /**
     * An empty object {} yields a response with all three fields null. Anything the data or errors
     * adapter throws propagates and ends the whole read.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductByBarcodeQueryResponse {
        var data: GraphqlProductByBarcodeResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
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
        return GraphqlProductByBarcodeQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    /**
     * A null value throws; all three names are written even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlProductByBarcodeQueryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("GraphqlProductByBarcodeQueryResponse")
            .append(')')
    }
}
