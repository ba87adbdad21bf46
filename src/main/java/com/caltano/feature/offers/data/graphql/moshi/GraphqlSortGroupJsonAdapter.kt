/*
 * Reads and writes a GraphqlSortGroup as a JSON object with the keys dimensions and groupId. The
 * dimensions array goes through a List<GraphqlSortDimension> adapter obtained from the Moshi
 * instance, while groupId uses a plain String adapter. fromJson requires both keys with non-null
 * values and ignores any others. toJson writes both keys in a fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlSortGroupJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSortGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dimensions", "groupId")
    /**
     * The parameterized List type lets Moshi pick an adapter for each GraphqlSortDimension element
     * rather than treating it as a raw list.
     */
    private val dimensionsAdapter: JsonAdapter<List<GraphqlSortDimension>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlSortDimension::class.java,
            ),
            emptySet(),
            "dimensions",
        )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "groupId")

    override fun fromJson(reader: JsonReader): GraphqlSortGroup {
        reader.beginObject()

        var dimensions: List<GraphqlSortDimension>? = null
        var groupId: String? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and are dropped with skipName then skipValue, since
            // selectName does not consume them; a repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    dimensions = dimensionsAdapter.fromJson(reader)
                    // An empty array is accepted as an empty list; only a JSON null is rejected
                    // here.
                    if (dimensions == null) {
                        throw Util.unexpectedNull("dimensions", "dimensions", reader)
                    }
                }

                1 -> {
                    groupId = stringAdapter.fromJson(reader)
                    if (groupId == null) {
                        throw Util.unexpectedNull("groupId", "groupId", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Absence is checked only after the object closes, dimensions before groupId, so {}
        // reports dimensions as missing.
        if (dimensions == null) {
            throw Util.missingProperty("dimensions", "dimensions", reader)
        }
        if (groupId == null) {
            throw Util.missingProperty("groupId", "groupId", reader)
        }

        return GraphqlSortGroup(
            dimensions = dimensions,
            groupId = groupId,
        )
    }

    override fun toJson(writer: JsonWriter, group: GraphqlSortGroup?) {
        // Null groups are refused; wrap with nullSafe() to write them.
        if (group == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dimensions")
        dimensionsAdapter.toJson(writer, group.dimensions)
        writer.name("groupId")
        stringAdapter.toJson(writer, group.groupId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("GraphqlSortGroup")
            append(')')
        }
    }
}
