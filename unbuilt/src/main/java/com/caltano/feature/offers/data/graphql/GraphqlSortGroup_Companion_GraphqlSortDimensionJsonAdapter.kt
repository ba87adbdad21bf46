/*
 * Converts GraphqlSortDimension to and from JSON with Moshi, using a string adapter for
 * dimensionId and a Long adapter for rank, both resolved in init. fromJson reads the two keys in
 * any order into nullable locals and skips unknown keys. It builds the dimension only after the
 * closing brace, throwing when either value is null or missing. toJson rejects a null value and
 * writes dimensionId then rank.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlSortGroup_Companion_GraphqlSortDimensionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlSortGroup.Companion.GraphqlSortDimension>() {
    /**
     * Index 0 is dimensionId and 1 is rank, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dimensionId", "rank")
    private val stringAdapter: JsonAdapter<String>
    private val longAdapter: JsonAdapter<Long>
    override fun fromJson(reader: JsonReader): GraphqlSortGroup.Companion.GraphqlSortDimension {
        var dimensionId: String? = null
        var rank: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dimensionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "dimensionId",
                        "dimensionId",
                        reader
                    )
                // rank is read as a Long, so a number that cannot be held as a long makes the
                // reader throw instead of being rounded.
                1 -> rank = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "rank",
                        "rank",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped with its name so the reader stays on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"rank":3} alone reaches this point with dimensionId null and throws missingProperty for
        // dimensionId.
        return GraphqlSortGroup.Companion.GraphqlSortDimension(
            dimensionId = dimensionId ?: throw Util.missingProperty("dimensionId", "dimensionId", reader),
            rank = rank ?: throw Util.missingProperty("rank", "rank", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlSortGroup.Companion.GraphqlSortDimension?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dimensionId")
        stringAdapter.toJson(writer, value.dimensionId)
        writer.name("rank")
        // rank is written as a plain JSON number from its Long value.
        longAdapter.toJson(writer, value.rank)
        writer.endObject()
    }

    override fun toString(): String = buildString(69) {
        append("GeneratedJsonAdapter(").append("GraphqlSortGroup.Companion.GraphqlSortDimension")
            .append(')')
    }

    init {
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "dimensionId")
        // The Long adapter serves rank; Long::class.java here names the Kotlin Long type.
        longAdapter = moshi.adapter(Long::class.java, emptySet(), "rank")
    }
}
