/*
 * Converts a layout row to and from a JSON object with columns and height. fromJson matches keys
 * by name, skips unknown ones, and requires both fields to be present and non-null. Each column is
 * delegated to the list adapter, and toJson mirrors this by writing columns and then height.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlLayoutAd_Companion_GraphqlLayoutAdRowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlLayoutAd.Companion.GraphqlLayoutAdRow>() {
    private val options: JsonReader.Options = JsonReader.Options.of("columns", "height")

    /**
     * Columns are read through a List adapter from Moshi, so each element goes through whatever
     * adapter Moshi resolves for GraphqlLayoutAdCol.
     */
    private val columnsAdapter:
            JsonAdapter<List<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlLayoutAd.Companion.GraphqlLayoutAdCol::class.java), emptySet(), "columns")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "height")

    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlLayoutAd.Companion.GraphqlLayoutAdRow)"

    override fun fromJson(reader: JsonReader): GraphqlLayoutAd.Companion.GraphqlLayoutAdRow {
        var columns: List<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty columns array is accepted and yields an empty list; only a null or
                // absent columns key fails.
                0 -> columns = columnsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columns",
                    "columns", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                    "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"columns":[],"height":50} gives a row with no columns and a height of 50.
        return GraphqlLayoutAd.Companion.GraphqlLayoutAdRow(
            columns = columns ?: throw Util.missingProperty("columns", "columns", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    /**
     * The key order written here does not matter to fromJson, which matches keys by name and not
     * by position.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlLayoutAd.Companion.GraphqlLayoutAdRow?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columns")
        columnsAdapter.toJson(writer, value.columns)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
