/*
 * Converts a JSON object with a single required eligibilityId string to and from
 * GraphqlProductEligibility. fromJson skips unknown keys and fails on a missing identifier in two
 * separate places. An explicit JSON null fails as soon as it is read. An absent key fails only
 * after the object has closed. toJson writes the one field.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlProductEligibilityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductEligibility>() {

    private val options: JsonReader.Options = JsonReader.Options.of("eligibilityId")

    private val eligibilityIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "eligibilityId")

    override fun fromJson(reader: JsonReader): GraphqlProductEligibility {
        var eligibilityIdValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null value, such as {"eligibilityId": null}, raises
                    // unexpectedNull at once rather than being stored.
                    eligibilityIdValue = eligibilityIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eligibilityId",
                        "eligibilityId",
                        reader)
                }
            }
        }
        reader.endObject()

        // This check runs after endObject, so the key may appear anywhere in the object; an object
        // such as {} fails here with missingProperty.
        return GraphqlProductEligibility(eligibilityIdValue ?: throw Util.missingProperty("eligibilityId", "eligibilityId", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductEligibility?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("eligibilityId")
        eligibilityIdAdapter.toJson(writer, value.eligibilityId)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 47 is 21 characters of prefix, plus the 25-character type name, plus
        // ')'.
        val result = StringBuilder(47).append("GeneratedJsonAdapter(").append("GraphqlProductEligibility")
            .append(')')
            .toString()
        return result
    }
}
