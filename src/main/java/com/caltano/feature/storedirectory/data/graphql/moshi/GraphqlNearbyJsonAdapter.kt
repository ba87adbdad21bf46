/*
 * Reads and writes GraphqlNearby as a JSON object holding a required nearby array. Each element is
 * parsed by Moshi's adapter for GraphqlNearbyStoreData, taken from the parameterized List type.
 * fromJson skips unknown keys and fails when nearby is null or absent, while toJson writes the
 * list back under the same name.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlNearbyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlNearby>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "nearby"
    )

    private val nearbyAdapter: JsonAdapter<List<GraphqlNearbyStoreData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlNearbyStoreData::class.java), emptySet(), "nearby")

    override fun fromJson(reader: JsonReader): GraphqlNearby {
        var nearby: List<GraphqlNearbyStoreData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array [] is accepted and gives an empty list; only a JSON null throws
                // here.
                0 -> nearby = nearbyAdapter.fromJson(reader) ?: throw unexpectedNull("nearby",
                        "nearby", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If nearby never appeared, missingProperty throws once the object has been fully read.
        return GraphqlNearby(
                nearby = nearby ?: throw missingProperty("nearby", "nearby", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlNearby?): Unit {
        // A null GraphqlNearby throws rather than producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nearby")
        nearbyAdapter.toJson(writer, value.nearby)
        writer.endObject()
    }

    /**
     * 35 is 21 for the prefix, 13 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("GraphqlNearby")
        append(')')
    }
}
