/*
 * Reads and writes GraphqlMerchandizedCategoryQueryResponse as a JSON object with data, error and
 * errors keys, delegating each value to an adapter built once from the given Moshi instance. This
 * adapter requires none of the keys, so an absent or null key leaves its property null, and a
 * response that carries only errors still parses. The data value is parsed by whatever adapter
 * Moshi finds for GraphqlMerchandizedCategoryData, so that adapter's hero-ad checks can still make
 * the whole parse throw.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [GraphqlMerchandizedCategoryQueryResponse].
 */
@Suppress("ReturnCount")
class GraphqlMerchandizedCategoryQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlMerchandizedCategoryQueryResponse>() {
    /**
     * Indices 0 to 2 are the when branches in fromJson, so this order must stay aligned with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")
    private val dataAdapter: JsonAdapter<GraphqlMerchandizedCategoryData?> = moshi.adapter(
        GraphqlMerchandizedCategoryData::class.java,
        emptySet(),
        "data",
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error",
    )
    private val errorListAdapter: JsonAdapter<List<Error>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Error::class.java),
        emptySet(),
        "errors",
    )

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedCategoryQueryResponse {
        var data: GraphqlMerchandizedCategoryData? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> errors = errorListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their entire value so that the loop
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlMerchandizedCategoryQueryResponse(
            data = data,
            error = error,
            errors = errors,
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlMerchandizedCategoryQueryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Emits the three keys in options order every time, handing null values to the nested
        // adapters.
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorListAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlMerchandizedCategoryQueryResponse)"
}
