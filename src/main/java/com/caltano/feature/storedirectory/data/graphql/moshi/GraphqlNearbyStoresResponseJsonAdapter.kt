/*
 * Reads and writes GraphqlNearbyStoresResponse, whose only key is stores. The stores value is
 * required: a JSON null throws unexpectedNull as soon as it is read, and an absent key throws
 * missingProperty once the object ends. Any other key is skipped, and the nested value is handled
 * by the GraphqlNearby adapter from Moshi.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlNearbyStoresResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlNearbyStoresResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stores")

  /**
   * Every value under stores is decoded and encoded by this nested adapter.
   */
  private val storesAdapter: JsonAdapter<GraphqlNearby> =
      moshi.adapter(GraphqlNearby::class.java, emptySet(), "stores")

  public override fun fromJson(reader: JsonReader): GraphqlNearbyStoresResponse {
    var stores: GraphqlNearby? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // The null check runs here so that an explicit null is reported separately from a missing
        // key.
        0 -> stores = storesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stores", "stores", reader)
      }
    }
    reader.endObject()
    // Reached only after endObject, so a missing stores key is reported after the whole object has
    // been read.
    return GraphqlNearbyStoresResponse(stores = stores ?: throw Util.missingProperty("stores", "stores", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlNearbyStoresResponse?) {
    if (value_ == null) {
      // Null is refused; callers needing null must wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stores")
    storesAdapter.toJson(writer, value_.stores)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(49) {
        append("GeneratedJsonAdapter(").append("GraphqlNearbyStoresResponse").append(')')
      }
}
