/*
 * Converts GraphqlImageAsset to and from JSON objects with Moshi. The constructor fetches one
 * adapter per field type from the Moshi instance. fromJson matches each key against a fixed option
 * table and stores values in local nullables, then builds the object only after the closing brace.
 * toJson writes the five required, non-null fields back in a fixed order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.caltano.framework.types.graphql.GraphqlDensity

class GraphqlImageAssetJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageAsset>() {
    /**
     * Indices 0 to 4 here are the branch numbers in fromJson, so adding or reordering names must
     * change both together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "densities", "altText", "revision", "action")

    /**
     * Shared by id and altText, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Requested as a parameterized MutableList<GraphqlDensity> type so Moshi picks an adapter for
     * the whole array, not a single element.
     */
    private val densitiesAdapter: JsonAdapter<List<GraphqlDensity>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            GraphqlDensity::class.java
        ), emptySet(), "densities"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "revision")

    private val actionAdapter: JsonAdapter<GraphqlImageAsset.Companion.Action> = moshi.adapter(
        GraphqlImageAsset.Companion.Action::class.java, emptySet(), "action"
    )

    public override fun fromJson(reader: JsonReader): GraphqlImageAsset {
        reader.beginObject()

        var id: String? = null
        var densities: List<GraphqlDensity>? = null
        var altText: String? = null
        var revision: Int? = null
        var action: GraphqlImageAsset.Companion.Action? = null
        while (reader.hasNext()) {
            // selectName returns the option index or -1; for example, key "altText" gives 2. A key
            // seen twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A key present with JSON null throws here, unlike an absent key, which is caught
                // after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id", reader
                )

                1 -> densities = densitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "densities", "densities", reader
                )

                2 -> altText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "altText",
                    "altText", reader
                )

                3 -> revision = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "revision", "revision", reader
                )

                4 -> action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "action",
                    "action", reader
                )

            }
        }
        reader.endObject()
        // Any field never seen in the object throws a missing-property error instead of
        // defaulting.
        return GraphqlImageAsset(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            densities = densities ?: throw Util.missingProperty("densities", "densities", reader),
            altText = altText ?: throw Util.missingProperty(
                "altText", "altText", reader
            ),
            revision = revision ?: throw Util.missingProperty(
                "revision", "revision", reader
            ),
            action = action ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GraphqlImageAsset?): Unit {
        if (value_ == null) {
            // Nulls are rejected, so callers that need them must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("densities")
        densitiesAdapter.toJson(writer, value_.densities)

        writer.name("altText")
        stringAdapter.toJson(writer, value_.altText)

        writer.name("revision")
        intAdapter.toJson(writer, value_.revision)

        writer.name("action")
        actionAdapter.toJson(writer, value_.action)

        writer.endObject()
    }

    /**
     * Capacity 39 is the exact result length: 21 for the prefix, 17 for the class name and 1 for
     * the parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GraphqlImageAsset").append(')')
    }
}
