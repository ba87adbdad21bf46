/*
 * Reads and writes one layout row: a JSON object holding a columns array and a height integer. The
 * columns list goes to a List adapter from the Moshi instance, which resolves the column type's
 * own adapter for each element, while height uses the Int adapter. Both keys are required, but an
 * empty columns array is accepted and yields a row with no columns.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlLayoutAd_Companion_GraphqlLayoutAdRowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlLayoutAd.Companion.GraphqlLayoutAdRow>() {
    private val options: JsonReader.Options = JsonReader.Options.of("columns", "height")

    /**
     * MutableList::class.java and List both map to java.util.List, so this type matches the List
     * declared on the row.
     */
    private val columnsAdapter: JsonAdapter<List<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        GraphqlLayoutAd.Companion.GraphqlLayoutAdCol::class.java), emptySet(), "columns")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

    override
            fun toString(): String =
            "GeneratedJsonAdapter(${"GraphqlLayoutAd.Companion.GraphqlLayoutAdRow"})"

    override fun fromJson(reader: JsonReader): GraphqlLayoutAd.Companion.GraphqlLayoutAdRow {
        var columns: List<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> columns = columnsAdapter.fromJson(reader) ?: throw unexpectedNull("columns",
                    "columns", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
                    reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are checked only after the object is closed; for {"columns": []} columns is
        // an empty list and passes, but height was never seen, so missingProperty throws.
        reader.endObject()
        return GraphqlLayoutAd.Companion.GraphqlLayoutAdRow(
            columns = columns ?: throw missingProperty("columns", "columns", reader),
            height = height ?: throw missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
            value_: GraphqlLayoutAd.Companion.GraphqlLayoutAdRow?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columns")
        columnsAdapter.toJson(writer, value_.columns)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
