/*
 * Converts GraphqlSortGroup to and from JSON with Moshi. The init block resolves a list adapter
 * and a string adapter from the given Moshi, and fromJson and toJson hand each field's value to
 * them. fromJson accepts the two keys in any order, holds them in nullable locals and skips
 * unknown keys. It builds the object only after the closing brace, so a missing or null field
 * fails the whole read.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

internal class GraphqlSortGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlSortGroup>() {
    /**
     * The index of each name here is the branch number below, 0 for dimensions and 1 for groupId,
     * so a reorder here must be mirrored in the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dimensions", "groupId")
    private val listOfGraphqlSortDimensionAdapter: JsonAdapter<List<GraphqlSortGroup.Companion.GraphqlSortDimension>>
    private val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): GraphqlSortGroup {
        var dimensions: List<GraphqlSortGroup.Companion.GraphqlSortDimension>? = null
        var groupId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for dimensions throws here at once instead of being treated like an
                // absent key.
                0 -> dimensions = listOfGraphqlSortDimensionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "dimensions",
                        "dimensions",
                        reader
                    )
                1 -> groupId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "groupId",
                        "groupId",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name alone would leave its value to be read as the next name,
                    // so both skips are needed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys surface only here, for example {"groupId":"a"} arrives with dimensions still
        // null and throws missingProperty.
        return GraphqlSortGroup(
            dimensions = dimensions ?: throw Util.missingProperty("dimensions", "dimensions", reader),
            groupId = groupId ?: throw Util.missingProperty("groupId", "groupId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlSortGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the order dimensions then groupId, whatever order the input
        // had.
        writer.beginObject()
        writer.name("dimensions")
        listOfGraphqlSortDimensionAdapter.toJson(writer, value.dimensions)
        writer.name("groupId")
        stringAdapter.toJson(writer, value.groupId)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GraphqlSortGroup")
            .append(')')
    }

    init {
        // The parameterized List type lets Moshi find an adapter for the whole list from its
        // element type.
        val types: Type = Types.newParameterizedType(
            List::class.java,
            GraphqlSortGroup.Companion.GraphqlSortDimension::class.java
        )
        listOfGraphqlSortDimensionAdapter = moshi.adapter(types, emptySet(), "dimensions")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "groupId")
    }
}
