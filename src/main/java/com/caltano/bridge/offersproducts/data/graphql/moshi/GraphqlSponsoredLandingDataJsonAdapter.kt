/*
 * Converts GraphqlSponsoredLandingData to and from a JSON object with the keys items and adList.
 * fromJson reads each value through the list adapter built for its key and skips any key not in
 * options, then builds the object once the closing brace is consumed. Both lists are required: a
 * null value throws during the loop and an absent key throws after it. toJson writes items, then
 * adList.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.LandingItem
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class GraphqlSponsoredLandingDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSponsoredLandingData>() {
  /**
   * Index 0 is items and 1 is adList, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "adList")

  private val itemsAdapter: JsonAdapter<List<LandingItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LandingItem::class.java),
      emptySet(), "items")

  private val adsAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlAdWithPlacement::class.java),
      emptySet(), "ads")

  /**
   * Capacity 49 is the label's length: 21 + 27 + 1.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlSponsoredLandingData").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlSponsoredLandingData {
      reader.beginObject()
      var items: List<LandingItem>? = null
      var ads: List<GraphqlAdWithPlacement>? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> items = itemsAdapter.fromJson(reader) ?: throw unexpectedNull("items", "items",
                  reader)
          // The JSON key adList fills the ads property, so error messages name both. A repeated
          // key overwrites the earlier list.
          1 -> ads = adsAdapter.fromJson(reader) ?: throw unexpectedNull("ads", "adList", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return GraphqlSponsoredLandingData(
          items = items ?: throw missingProperty("items", "items", reader),
          ads = ads ?: throw missingProperty("ads", "adList", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value: GraphqlSponsoredLandingData?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("items")
      itemsAdapter.toJson(writer, value.items)
      writer.name("adList")
      adsAdapter.toJson(writer, value.ads)
      writer.endObject()
  }
}
