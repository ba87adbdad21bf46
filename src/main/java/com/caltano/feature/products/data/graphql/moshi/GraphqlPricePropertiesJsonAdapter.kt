/*
 * Reads and writes the JSON object for GraphqlPriceProperties with Moshi, one field at a time.
 * fromJson matches each key against a fixed option list and decodes its value with a per-field
 * delegate adapter that was obtained once from the Moshi instance. It builds the object only after
 * the closing brace, so that required fields can be checked. toJson does the reverse and emits the
 * same ten keys in a fixed order. Both directions share the delegate adapters created at
 * construction.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import pricing.PriceBase

class GraphqlPricePropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlPriceProperties>() {
    /**
     * Each name's index here is its case number in fromJson's when, so reordering or inserting a
     * name shifts every later case; "__typename" at index 0 maps to the typename property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("__typename", "info", "scenario", "soldBy", "unit", "mixAndMatchId", "base", "cost", "promotion", "savings")

    /**
     * A single String adapter that is also reused for scenario, soldBy and unit; the last argument
     * only names the property in error messages.
     */
    private val typenameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "typename")

    /**
     * Built from a parameterized List<GraphqlPriceInfo> type so that Moshi resolves the adapter
     * for the element type instead of treating it as a raw list.
     */
    private val infoAdapter: JsonAdapter<List<GraphqlPriceInfo>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GraphqlPriceInfo::class.java),
            emptySet(),
            "info"
        )

    private val mixAndMatchIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mixAndMatchId")

    /**
     * Serves both base and promotion, which share the PriceBase type.
     */
    private val baseAdapter: JsonAdapter<PriceBase?> =
        moshi.adapter(PriceBase::class.java, emptySet(), "base")

    private val costAdapter: JsonAdapter<GraphqlFixedCost?> =
        moshi.adapter(GraphqlFixedCost::class.java, emptySet(), "cost")

    private val savingsAdapter: JsonAdapter<GraphqlFixedSavings?> =
        moshi.adapter(GraphqlFixedSavings::class.java, emptySet(), "savings")

    /**
     * Collects every field into a local first, because the constructor can only run once the whole
     * object has been consumed; a key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GraphqlPriceProperties {
        var typename: String? = null
        var info: List<GraphqlPriceInfo>? = null
        var scenario: String? = null
        var soldBy: String? = null
        var unit: String? = null
        var mixAndMatchId: String? = null
        var base: PriceBase? = null
        var cost: GraphqlFixedCost? = null
        var promotion: PriceBase? = null
        var savings: GraphqlFixedSavings? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching option, or -1 for any other key.
            when (reader.selectName(options)) {
                // A required field that is present but null fails here, and the message names both
                // the property and the JSON key.
                0 -> typename = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typename", "__typename", reader)
                1 -> info = infoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
                2 -> scenario = typenameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scenario", "scenario", reader)
                3 -> soldBy = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soldBy", "soldBy", reader)
                4 -> unit = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
                // The optional fields accept an explicit null and leave the local at null, exactly
                // as if the key were absent.
                5 -> mixAndMatchId = mixAndMatchIdAdapter.fromJson(reader)
                6 -> base = baseAdapter.fromJson(reader)
                7 -> cost = costAdapter.fromJson(reader)
                8 -> promotion = baseAdapter.fromJson(reader)
                9 -> savings = savingsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any required field still null here was never sent, so missingProperty is thrown. For
        // example, an object with only __typename and info fails on scenario first, because the
        // fields are checked in argument order.
        return GraphqlPriceProperties(
            typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
            info = info ?: throw Util.missingProperty("info", "info", reader),
            scenario = scenario ?: throw Util.missingProperty("scenario", "scenario", reader),
            soldBy = soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
            mixAndMatchId = mixAndMatchId,
            base = base,
            cost = cost,
            promotion = promotion,
            savings = savings
        )
    }

    /**
     * Writes every key in the same order as the options list and hands each optional field to its
     * delegate adapter unchanged.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlPriceProperties?) {
        if (value == null) {
            // A null root value is rejected, so callers that need to write null must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("__typename")
        typenameAdapter.toJson(writer, value.typename)
        writer.name("info")
        infoAdapter.toJson(writer, value.info)
        writer.name("scenario")
        typenameAdapter.toJson(writer, value.scenario)
        writer.name("soldBy")
        typenameAdapter.toJson(writer, value.soldBy)
        writer.name("unit")
        typenameAdapter.toJson(writer, value.unit)
        writer.name("mixAndMatchId")
        mixAndMatchIdAdapter.toJson(writer, value.mixAndMatchId)
        writer.name("base")
        baseAdapter.toJson(writer, value.base)
        writer.name("cost")
        costAdapter.toJson(writer, value.cost)
        writer.name("promotion")
        baseAdapter.toJson(writer, value.promotion)
        writer.name("savings")
        savingsAdapter.toJson(writer, value.savings)
        writer.endObject()
    }

    /**
     * The capacity of 44 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 22 for the class name and one for ')'.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GraphqlPriceProperties").append(')')
    }
}
