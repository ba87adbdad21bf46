/*
 * Converts GraphqlBoGoParameters to and from JSON through Moshi's streaming reader and writer. The
 * field adapters are fetched from Moshi once, at construction. fromJson matches keys against an
 * options table, stores each value in a nullable local, skips unknown keys, and builds the object
 * after endObject, so the input can list keys in any order. buyQuantity is the only optional field
 * and may be null or absent, while every other field must be present and non-null. toJson writes
 * all five keys in declaration order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlBoGoParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlBoGoParameters>() {
    /**
     * Index order drives the when in fromJson: 0 is __typename, 1 buyQuantity, 2 getQuantity, 3
     * availableDays and 4 offerValue.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity",
        "getQuantity", "availableDays", "offerValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "typeName")

    /**
     * The boxed Integer type lets a JSON null come back as null instead of raising an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "buyQuantity")

    /**
     * This adapter serves both getQuantity and offerValue.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "getQuantity")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "availableDays")

    override fun fromJson(reader: JsonReader): GraphqlBoGoParameters {
        var typeName: String? = null
        var buyQuantity: Int? = null
        var getQuantity: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("typeName", "__typename", reader)
                // There is no null check here: an explicit null and a missing key both leave
                // buyQuantity null.
                1 -> buyQuantity = nullableIntAdapter.fromJson(reader)
                2 -> getQuantity = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("getQuantity", "getQuantity", reader)
                3 -> availableDays = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("availableDays", "availableDays", reader)
                4 -> offerValue = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("offerValue", "offerValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes nested structures entirely, so unknown fields of any
                    // shape are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"__typename":"X","getQuantity":2,"availableDays":[],"offerValue":5} builds
        // an object with buyQuantity null, while dropping getQuantity instead fails here with
        // missingProperty.
        return GraphqlBoGoParameters(typeName = typeName ?: throw Util.missingProperty("typeName",
            "__typename", reader), buyQuantity = buyQuantity, getQuantity = getQuantity ?: throw
        Util.missingProperty("getQuantity", "getQuantity", reader), availableDays = availableDays ?: throw
        Util.missingProperty("availableDays", "availableDays", reader), offerValue = offerValue ?: throw
        Util.missingProperty("offerValue", "offerValue", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlBoGoParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typeName)
        writer.name("buyQuantity")
        // nullableIntAdapter accepts null here; whether the key is then emitted depends on the
        // writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.buyQuantity)
        writer.name("getQuantity")
        intAdapter.toJson(writer, value.getQuantity)
        writer.name("availableDays")
        listOfStringAdapter.toJson(writer, value.availableDays)
        writer.name("offerValue")
        intAdapter.toJson(writer, value.offerValue)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GraphqlBoGoParameters").append(')')
    }
}
