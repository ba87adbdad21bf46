/*
 * Converts ProductCategoryFilterInput to and from a JSON object that has one required string
 * field, taxonomyId. Reading matches each name against a prebuilt options table and skips unknown
 * names with their values. It fails with Moshi's unexpected-null error when taxonomyId is null and
 * with its missing-property error when the field is absent. Writing emits that single field and
 * rejects a null value unless the adapter is wrapped with nullSafe().
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ProductCategoryFilterInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductCategoryFilterInput>() {
    /**
     * selectName returns 0 for taxonomyId and -1 for any other name, which drives the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("taxonomyId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "taxonomyId")

    override fun fromJson(reader: JsonReader): ProductCategoryFilterInput {
        var taxonomyId_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, before any later names are read; if the name
                // repeats, the last value wins.
                0 -> taxonomyId_ = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("taxonomyId", "taxonomyId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence can only be known once the whole object has been consumed, so this check comes
        // after endObject.
        return ProductCategoryFilterInput(
            taxonomyId = taxonomyId_ ?: throw Util.missingProperty("taxonomyId", "taxonomyId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: ProductCategoryFilterInput?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxonomyId")
        stringAdapter.toJson(writer, value.taxonomyId)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("ProductCategoryFilterInput").append(')')
        }
}
