/*
 * Reads and writes GraphqlFreeOfferParameters as a four-key JSON object. One delegate adapter per
 * key is resolved from Moshi once, when the adapter is constructed. fromJson scans keys in any
 * order into nullable locals and rejects explicit nulls for the required keys as it meets them. It
 * constructs the result after the object is closed. toJson emits the keys in a fixed order and
 * throws for a null value.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlFreeOfferParametersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFreeOfferParameters>() {
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity", "availableDays", "offerValue")

    private val typeNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeName")

    /**
     * Declared Int? because the boxed type yields a nullable adapter. JSON null and an absent key
     * both leave buyQuantity null.
     */
    private val buyQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "buyQuantity")

    private val availableDaysAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "availableDays")

    /**
     * With the primitive int type, a JSON null for offerValue is rejected by this adapter itself.
     */
    private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offerValue")

    /**
     * The capacity of 48 is 21 prefix characters, plus 26 for the class name, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GraphqlFreeOfferParameters").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlFreeOfferParameters {
        var typeName: String? = null
        var buyQuantity: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An index of 0 to 3 follows the key order in options, and -1 means any other key.
            // With duplicate keys, the last one read wins.
            when (reader.selectName(options)) {
                0 -> typeName = this.typeNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeName", "__typename",
                    reader
                )
                1 -> buyQuantity = this.buyQuantityAdapter.fromJson(reader)
                2 -> availableDays = this.availableDaysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableDays", "availableDays",
                    reader
                )
                3 -> offerValue = this.offerValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerValue", "offerValue",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The Elvis throws run after endObject. For example, an object holding only buyQuantity is
        // read to its end and then fails with missingProperty for typeName.
        return GraphqlFreeOfferParameters(
            typeName = typeName ?: throw Util.missingProperty("typeName", "__typename", reader),
            buyQuantity = buyQuantity,
            availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays", reader),
            offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlFreeOfferParameters?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The same four names are written for every value. A null buyQuantity becomes a JSON null,
        // which the writer omits with its name unless it serializes nulls.
        writer.beginObject()
        writer.name("__typename")
        this.typeNameAdapter.toJson(writer, value.typeName)
        writer.name("buyQuantity")
        this.buyQuantityAdapter.toJson(writer, value.buyQuantity)
        writer.name("availableDays")
        this.availableDaysAdapter.toJson(writer, value.availableDays)
        writer.name("offerValue")
        this.offerValueAdapter.toJson(writer, value.offerValue)
        writer.endObject()
    }
}
