/*
 * Converts the cents-off offer parameters to and from a JSON object keyed by __typename,
 * buyQuantity, availableDays and offerValue. fromJson reads each recognized member through a
 * delegate that matches its nullability and throws at once on a null for any of the three required
 * members. After the object closes, it throws if any required member never appeared. toJson writes
 * all four members in a fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter of [GraphqlCentsOffParameters].
 */
internal class GraphqlCentsOffParametersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlCentsOffParameters>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("__typename", "buyQuantity", "availableDays", "offerValue")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "typeName")

    /**
     * The boxed Integer type lets a JSON null come back as null, which buyQuantity accepts, while
     * offerValue below uses the primitive int type instead.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "buyQuantity")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "availableDays")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "offerValue")

    /**
     * Capacity 47 is 21 for the prefix, 25 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GraphqlCentsOffParameters").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlCentsOffParameters {
        var typeName: String? = null
        var buyQuantity: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the options order: __typename is 0, buyQuantity is 1,
            // availableDays is 2 and offerValue is 3, and unmatched names give -1 and are skipped
            // along with their values.
            when (reader.selectName(options)) {
                0 -> typeName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeName", "__typename", reader)
                1 -> buyQuantity = nullableIntAdapter.fromJson(reader)
                2 -> availableDays = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("availableDays", "availableDays", reader)
                3 -> offerValue = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offerValue", "offerValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: an object with __typename, availableDays and an offerValue of 50 but no
        // buyQuantity yields a buyQuantity of null, whereas dropping offerValue instead throws
        // missingProperty for it here.
        return GraphqlCentsOffParameters(
            typeName = typeName ?: throw Util.missingProperty("typeName", "__typename", reader),
            buyQuantity = buyQuantity,
            availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays", reader),
            offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlCentsOffParameters?) {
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

}
