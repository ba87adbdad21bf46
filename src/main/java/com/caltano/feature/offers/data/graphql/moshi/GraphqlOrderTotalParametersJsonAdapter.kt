/*
 * Converts GraphqlOrderTotalParameters to and from a JSON object with six keys. fromJson gathers
 * each key into a nullable local. After the object closes, it demands typeName, availableDays and
 * offerValue, while the three purchase limits may stay null whether their key is absent or null.
 * toJson writes all six keys in the order of the options list.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlOrderTotalParametersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlOrderTotalParameters>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "__typename", "maxPurchase", "maxRewardQuantity", "minPurchase", "availableDays",
        "offerValue"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeName")

    /**
     * This boxed Integer adapter is shared by maxPurchase and minPurchase, so a JSON null decodes
     * to null instead of throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxPurchase")

    /**
     * Long leaves room for counts beyond Int's range, such as 3000000000, which an Int adapter
     * would reject.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "maxRewardQuantity")

    private val availableDaysAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "availableDays"
    )

    /**
     * This is the primitive int adapter for offerValue; Moshi's int reading rejects fractions, so
     * 2.5 fails while 2.0 becomes 2.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offerValue")

    override fun fromJson(reader: JsonReader): GraphqlOrderTotalParameters {
        var typeName: String? = null
        var maxPurchase: Int? = null
        var maxRewardQuantity: Long? = null
        var minPurchase: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "typeName", "__typename", reader
                )

                // Unlike the required fields, this field has no null check, so a missing key and
                // an explicit null both leave maxPurchase null.
                1 -> maxPurchase = nullableIntAdapter.fromJson(reader)
                2 -> maxRewardQuantity = nullableLongAdapter.fromJson(reader)
                3 -> minPurchase = nullableIntAdapter.fromJson(reader)
                4 -> availableDays = availableDaysAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "availableDays", "availableDays", reader
                )

                // offerValue has no default, so an explicit null here fails parsing, and an absent
                // key fails in the check below.
                5 -> offerValue = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "offerValue", "offerValue",
                    reader
                )

                -1 -> {
                    // An unknown key and its value, such as "note": "x", are skipped so that the
                    // next hasNext call sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }

                else -> Unit
            }
        }
        reader.endObject()
        // The required fields are checked in order, so if both "__typename" and "offerValue" are
        // absent, the error names typeName.
        return GraphqlOrderTotalParameters(
            typeName = typeName ?: throw missingProperty("typeName", "__typename", reader),
            maxPurchase = maxPurchase,
            maxRewardQuantity = maxRewardQuantity,
            minPurchase = minPurchase,
            availableDays = availableDays ?: throw missingProperty(
                "availableDays", "availableDays", reader
            ),
            offerValue = offerValue ?: throw missingProperty("offerValue", "offerValue", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlOrderTotalParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typeName)
        writer.name("maxPurchase")
        // A null maxPurchase is written as a JSON null, which a writer with serializeNulls off
        // drops along with its name.
        nullableIntAdapter.toJson(writer, value.maxPurchase)
        writer.name("maxRewardQuantity")
        nullableLongAdapter.toJson(writer, value.maxRewardQuantity)
        writer.name("minPurchase")
        nullableIntAdapter.toJson(writer, value.minPurchase)
        writer.name("availableDays")
        availableDaysAdapter.toJson(writer, value.availableDays)
        writer.name("offerValue")
        intAdapter.toJson(writer, value.offerValue)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlOrderTotalParameters)"
}
