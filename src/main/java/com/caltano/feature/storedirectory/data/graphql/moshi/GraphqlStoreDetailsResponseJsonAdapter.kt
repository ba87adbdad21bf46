/*
 * Converts the data payload of a store details reply, an object holding one store entry, to and
 * from GraphqlStoreDetailsResponse. The entry itself is delegated to a GraphqlStoreEntryData
 * adapter obtained from Moshi. Any other keys are skipped on reading.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [GraphqlStoreDetailsResponse].
 *
 * Handles serialization and deserialization of GraphQL store details response data.
 */
class GraphqlStoreDetailsResponseJsonAdapter(moshi: Moshi) : 
  JsonAdapter<GraphqlStoreDetailsResponse>() {
  
  /** Options for JSON field names. */
  private val options: JsonReader.Options = JsonReader.Options.of("store")

  /** Adapter for store entry data. */
  private val storeAdapter: JsonAdapter<GraphqlStoreEntryData> = moshi.adapter(
    GraphqlStoreEntryData::class.java,
    emptySet(),
    "store"
  )

  /** Deserializes [GraphqlStoreDetailsResponse] from JSON. */
  override fun fromJson(reader: JsonReader): GraphqlStoreDetailsResponse {
    reader.beginObject()

    var store: GraphqlStoreEntryData? = null

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // The store key is required. An explicit JSON null fails here immediately, while a
          // missing key is caught after the loop, so {} throws from the missingProperty check
          // below.
          store = storeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("store", "store", reader)
        }
      }
    }
    reader.endObject()
    return GraphqlStoreDetailsResponse(store = store ?: throw Util.missingProperty(
        "store", "store", reader))
  }

  /** Serializes [GraphqlStoreDetailsResponse] to JSON. */
  override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailsResponse?) {
    // Refuses null; callers wanting null support wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }

    // The single store key is always written, delegating the entry's own fields to storeAdapter.
    writer.beginObject()
    writer.name("store")
    storeAdapter.toJson(writer, value.store)

    writer.endObject()
  }

  /**
   * Returns a debugging label; the StringBuilder argument only presizes its buffer.
   */
  override fun toString(): String =
    StringBuilder(49).append(
      "GeneratedJsonAdapter("
    ).append("GraphqlStoreDetailsResponse").append(')').toString()
}
