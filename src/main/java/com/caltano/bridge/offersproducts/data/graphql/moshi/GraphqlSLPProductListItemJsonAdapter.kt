/*
 * Reads and writes GraphqlSLPProductListItem as JSON through Moshi, with one sub-adapter per field
 * built once in the constructor. fromJson collects the fields in any key order, then constructs
 * the item after endObject. A null or absent "products" raises a Moshi data exception that names
 * both the property and its JSON key. toJson emits "products" and then "title", handing a null
 * title to the title adapter.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlSLPProductListItemJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSLPProductListItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("products", "title")

  private val productIdsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "productIds")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): GraphqlSLPProductListItem {
    var productIds: List<String>? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Throwing here rejects an explicit null, while the check at construction rejects a key
        // that never appeared.
        0 -> productIds = productIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productIds",
            "products", reader)
        1 -> title = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlSLPProductListItem(
        productIds = productIds ?: throw Util.missingProperty("productIds", "products", reader),
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlSLPProductListItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    productIdsAdapter.toJson(writer, value.productIds)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  /**
   * The capacity 47 equals the length of the built text: 21 + 25 + 1 characters.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GraphqlSLPProductListItem").append(')')
  }
}
