/*
 * Reads and writes GraphqlMerchandizedCategoryQueryResponse as a JSON object with Moshi. All three
 * fields are optional, so fromJson never fails on a missing key; it collects whatever keys appear
 * and builds the response after the object closes. toJson writes data, error and errors in that
 * order.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

@Suppress("DEPRECATION")
internal class GraphqlMerchandizedCategoryQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMerchandizedCategoryQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    /**
     * Delegates the whole data object to the adapter Moshi resolves for
     * GraphqlMerchandizedCategoryData, so a missing or null hero ad thrown there propagates out of
     * this fromJson.
     */
    private val dataAdapter: JsonAdapter<GraphqlMerchandizedCategoryData?> =
        moshi.adapter(GraphqlMerchandizedCategoryData::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(),
        "errors")

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedCategoryQueryResponse {
        var data: GraphqlMerchandizedCategoryData? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 2 follow the order of options; -1 marks an unknown key, which is
            // skipped with its value, so extra top-level keys are ignored.
            when (reader.selectName(this.options)) {
                0 -> data = this.dataAdapter.fromJson(reader)
                1 -> error = this.errorAdapter.fromJson(reader)
                2 -> errors = this.errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its field null; for example, a reply carrying only errors yields
        // data and error both null.
        return GraphqlMerchandizedCategoryQueryResponse(data, error, errors)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlMerchandizedCategoryQueryResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        this.dataAdapter.toJson(writer, value.data)
        writer.name("error")
        this.errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        this.errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    /**
     * Capacity 62 equals 21 prefix characters, 40 for the class name and 1 closing parenthesis.
     */
    override fun toString(): String {
        val sb =
            StringBuilder(62).append("GeneratedJsonAdapter(").append("GraphqlMerchandizedCategoryQueryResponse")
        sb.append(')')
        return sb.toString()
    }
}
