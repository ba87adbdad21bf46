/*
 * Reads and writes a GraphqlSortDimension as a JSON object with the keys dimensionId and rank.
 * fromJson walks the object, keeps the last value of each known key and skips all others. It
 * throws if either key is null or absent. toJson writes both keys back in the same order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlSortDimensionJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSortDimension>() {
    /**
     * dimensionId maps to index 0 and rank to index 1 in the selectName results.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dimensionId", "rank")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dimensionId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "rank")

    override fun fromJson(reader: JsonReader): GraphqlSortDimension {
        reader.beginObject()

        var dimensionId: String? = null
        var rank: Long? = null
        while (reader.hasNext()) {
            // An unmatched key yields -1; selectName does not consume that name, so skipName must
            // run before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    dimensionId = stringAdapter.fromJson(reader)
                    if (dimensionId == null) {
                        throw Util.unexpectedNull("dimensionId", "dimensionId", reader)
                    }
                }

                1 -> {
                    // rank is read through the Long adapter, so a value such as 12 becomes 12L; a
                    // JSON null is rejected just below.
                    rank = longAdapter.fromJson(reader)
                    if (rank == null) {
                        throw Util.unexpectedNull("rank", "rank", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Absent keys are checked after endObject, dimensionId first, so an empty object {}
        // reports dimensionId as missing.
        if (dimensionId == null) {
            throw Util.missingProperty("dimensionId", "dimensionId", reader)
        }
        if (rank == null) {
            throw Util.missingProperty("rank", "rank", reader)
        }

        return GraphqlSortDimension(
            dimensionId = dimensionId,
            rank = rank,
        )
    }

    override fun toJson(writer: JsonWriter, dimension: GraphqlSortDimension?) {
        // Null values are refused; use nullSafe() where a null dimension must be written.
        if (dimension == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dimensionId")
        stringAdapter.toJson(writer, dimension.dimensionId)
        writer.name("rank")
        longAdapter.toJson(writer, dimension.rank)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("GraphqlSortDimension")
            append(')')
        }
    }
}
