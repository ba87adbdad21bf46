/*
 * Converts between GraphqlSLPOfferGridItem and a JSON object with offers and title keys, where
 * offers fills the offerIds property. offers is required: an explicit null throws unexpectedNull
 * at once, while an absent key throws missingProperty once the object is closed, both as
 * JsonDataException. title is optional and defaults to null. Writing emits offers, then title.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlSLPOfferGridItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSLPOfferGridItem>() {
  /**
   * The options hold JSON keys, so index 0 is offers even though the property is named offerIds.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offers", "title")

  private val offerIdsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "offerIds")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  override fun fromJson(reader: JsonReader): GraphqlSLPOfferGridItem {
    reader.beginObject()

    var offerIds: List<String>? = null
    var title: String? = null
    while (reader.hasNext()) {
      // {"title": "Deals"} leaves offerIds null and fails at the return, while {"offers": [],
      // "title": null} succeeds with an empty list.
      when (reader.selectName(options)) {
        0 -> offerIds = offerIdsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("offerIds", "offers", reader)
        1 -> title = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown property: skip its name and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlSLPOfferGridItem(
        offerIds = offerIds ?: throw Util.missingProperty("offerIds", "offers", reader),
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlSLPOfferGridItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offers")
    offerIdsAdapter.toJson(writer, value.offerIds)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GraphqlSLPOfferGridItem").append(')')
  }
}
