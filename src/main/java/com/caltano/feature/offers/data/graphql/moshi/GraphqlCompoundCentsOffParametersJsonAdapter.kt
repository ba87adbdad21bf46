/*
 * Reads and writes GraphqlCompoundCentsOffParameters as a JSON object with the keys __typename,
 * buyQuantity, availableDays and offerValue. fromJson collects each known key into a nullable
 * local, skips unknown keys, and builds the object only after the closing brace. toJson writes the
 * same four keys in a fixed order. The delegate adapters are looked up from Moshi once, when the
 * adapter is built, and both directions share them.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class GraphqlCompoundCentsOffParametersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlCompoundCentsOffParameters>() {

    /**
     * The order of these keys sets the indices 0 to 3 that selectName returns, so reordering them
     * without changing the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity", "availableDays", "offerValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeName")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "buyQuantity")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "availableDays")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offerValue")

    override fun fromJson(reader: JsonReader): GraphqlCompoundCentsOffParameters {
        var typeName: String? = null

        var buyQuantity: Int? = null

        var availableDays: List<String>? = null

        var offerValue: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeName", "__typename", reader)

                // buyQuantity is the only field that may be absent or JSON null; in either case it
                // stays null and no error is raised.
                1 -> buyQuantity = nullableIntAdapter.fromJson(reader)

                2 -> availableDays = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableDays", "availableDays", reader)

                3 -> offerValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerValue", "offerValue", reader)

                -1 -> {
                    // selectName returned -1 for a key that is not in options, so the name and its
                    // whole value must both be consumed before the loop reads the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required key that is present but null has already failed through unexpectedNull, while
        // a required key that never appeared fails here through missingProperty. If a key repeats,
        // its last value wins.
        return GraphqlCompoundCentsOffParameters(typeName = typeName ?: throw Util.missingProperty("typeName", "__typename", reader), buyQuantity = buyQuantity, availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays", reader), offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlCompoundCentsOffParameters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value_.typeName)
        writer.name("buyQuantity")
        nullableIntAdapter.toJson(writer, value_.buyQuantity)
        writer.name("availableDays")
        listOfStringAdapter.toJson(writer, value_.availableDays)
        writer.name("offerValue")
        intAdapter.toJson(writer, value_.offerValue)
        writer.endObject()
    }

    /**
     * Capacity 55 is the exact length: 21 for the prefix, 33 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(").append("GraphqlCompoundCentsOffParameters").append(')') }
}
