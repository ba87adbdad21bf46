/*
 * Converts ProductIdFilterInput to and from a JSON object that has one required string field, plu.
 * Reading uses a prebuilt options table to match names and skips unknown names along with their
 * values. A null plu raises Moshi's unexpected-null error, and a missing plu raises its
 * missing-property error once the object has been read. Writing emits only plu and rejects a null
 * value unless the adapter is wrapped with nullSafe().
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ProductIdFilterInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductIdFilterInput>() {
    /**
     * selectName gives 0 for plu and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("plu")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "plu")

    override fun fromJson(reader: JsonReader): ProductIdFilterInput {
        var plu_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here before the rest of the object is read; a repeated plu
                // keeps the last value.
                0 -> plu_ = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("plu", "plu", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductIdFilterInput(
            plu = plu_ ?: throw Util.missingProperty("plu", "plu", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ProductIdFilterInput?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plu")
        stringAdapter.toJson(writer, value.plu)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ProductIdFilterInput").append(')')
        }
}
