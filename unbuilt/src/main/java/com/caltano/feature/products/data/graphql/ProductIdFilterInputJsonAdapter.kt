/*
 * Maps ProductIdFilterInput to and from a one-field JSON object whose plu string is required.
 * Unknown keys are skipped, and a repeated plu keeps its last value.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductIdFilterInputJsonAdapter(moshi: Moshi) : JsonAdapter<ProductIdFilterInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("plu")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "plu")

  override fun fromJson(reader: JsonReader): ProductIdFilterInput {
    var plu: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for plu fails at once, while an object without plu fails only after
        // endObject, with missingProperty.
        0 -> plu = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plu", "plu",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductIdFilterInput(
        plu = plu ?: throw Util.missingProperty("plu", "plu", reader)
    )
  }

  /**
   * Writes exactly one field; a null value is refused with an exception, not written as null.
   */
  override fun toJson(writer: JsonWriter, value: ProductIdFilterInput?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plu")
    stringAdapter.toJson(writer, value.plu)
    writer.endObject()
  }

  /**
   * 42 is the exact output length: 21 prefix characters, 20 for the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProductIdFilterInput").append(')') }
}
