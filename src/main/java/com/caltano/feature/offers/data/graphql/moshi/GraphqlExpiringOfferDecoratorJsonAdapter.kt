/*
 * Converts GraphqlExpiringOfferDecorator to and from a JSON object with the keys __typename,
 * expireDate, priority and type. fromJson reads the keys in any order into locals, drops unknown
 * ones, and constructs the object after endObject. toJson writes the four keys in a fixed order.
 * Unlike the parameter adapters, every field here is required.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class GraphqlExpiringOfferDecoratorJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlExpiringOfferDecorator>() {

    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "expireDate", "priority", "type")

    /**
     * One String delegate serves typeName, expireDateStr and type. Its name argument, typeName,
     * therefore does not match the other two fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "priority")

    override fun fromJson(reader: JsonReader): GraphqlExpiringOfferDecorator {
        var typeName: String? = null

        var expireDateStr: String? = null

        var priority: Int? = null

        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeName", "__typename", reader)

                1 -> expireDateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireDateStr", "expireDate", reader)

                // priority is a primitive-typed field, so a JSON null for it ends decoding with an
                // exception.
                2 -> priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)

                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)

                -1 -> {
                    // Keys not listed in options are discarded along with their values, so extra
                    // server fields do not break decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any of the four keys that never appeared throws missingProperty, which names both the
        // Kotlin property and its JSON key, such as expireDateStr and expireDate.
        return GraphqlExpiringOfferDecorator(typeName = typeName ?: throw Util.missingProperty("typeName", "__typename", reader), expireDateStr = expireDateStr ?: throw Util.missingProperty("expireDateStr", "expireDate", reader), priority = priority ?: throw Util.missingProperty("priority", "priority", reader), type = type ?: throw Util.missingProperty("type", "type", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlExpiringOfferDecorator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value_.typeName)
        writer.name("expireDate")
        stringAdapter.toJson(writer, value_.expireDateStr)
        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * Length 51 is 21 for the prefix, 29 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(51) { append("GeneratedJsonAdapter(").append("GraphqlExpiringOfferDecorator").append(')') }
}
