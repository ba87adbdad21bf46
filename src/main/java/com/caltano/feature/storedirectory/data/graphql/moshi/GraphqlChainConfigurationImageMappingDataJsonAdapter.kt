/*
 * Converts GraphqlChainConfigurationImageMappingData to and from a JSON object of four string
 * fields through Moshi. fromJson stores each field in a local as names arrive, in any order, and
 * checks the required fields only when it builds the object. toJson writes the four names back in
 * a fixed order. Two String adapters, fetched once when the adapter is built, serve all four
 * fields.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlChainConfigurationImageMappingDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlChainConfigurationImageMappingData>() {
    /**
     * The order of names here sets the indexes that selectName returns: 0 accessibilityString, 1
     * displayString, 2 id, 3 imageIdentifier. If you reorder this list, change the when branches
     * to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessibilityString",
        "displayString",
        "id",
        "imageIdentifier"
    )

    private val accessibilityStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "accessibilityString"
    )

    private val displayStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "displayString")

    override fun fromJson(reader: JsonReader): GraphqlChainConfigurationImageMappingData {
        var accessibilityString: String? = null
        var displayString: String? = null
        var id: String? = null
        var imageIdentifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch overwrites its local, so a key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> accessibilityString = accessibilityStringAdapter.fromJson(reader)
                // displayString and id are required: an explicit JSON null throws here, while a
                // missing key is caught only after the object ends.
                1 -> displayString = displayStringAdapter.fromJson(reader) ?: throw
                        unexpectedNull("displayString", "displayString", reader)
                2 -> id = displayStringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
                        reader)
                3 -> imageIdentifier = accessibilityStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that is still null at this point was never in the JSON, so
        // missingProperty throws; the two optional fields stay null.
        return GraphqlChainConfigurationImageMappingData(
                accessibilityString = accessibilityString,
                displayString = displayString ?: throw
                        missingProperty("displayString", "displayString", reader),
                id = id ?: throw missingProperty("id", "id", reader),
                imageIdentifier = imageIdentifier
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainConfigurationImageMappingData?):
            Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessibilityString")
        accessibilityStringAdapter.toJson(writer, value.accessibilityString)
        writer.name("displayString")
        displayStringAdapter.toJson(writer, value.displayString)
        writer.name("id")
        displayStringAdapter.toJson(writer, value.id)
        writer.name("imageIdentifier")
        accessibilityStringAdapter.toJson(writer, value.imageIdentifier)
        writer.endObject()
    }

    /**
     * The capacity of 63 is the exact length: 21 for the prefix, 41 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(")
        append("GraphqlChainConfigurationImageMappingData")
        append(')')
    }
}
