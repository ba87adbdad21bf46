/*
 * Converts the top-level GraphQL reply for a store details query to and from
 * GraphqlStoreDetailsQueryResponse. It uses child adapters from Moshi for the data payload, the
 * error string and the error list. Reading accepts keys in any order and skips unknown ones.
 * Writing emits the three keys in a fixed order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

/**
 * Moshi JSON adapter for [GraphqlStoreDetailsQueryResponse].
 *
 * Handles serialization and deserialization of GraphQL store detail query responses.
 */
class GraphqlStoreDetailsQueryResponseJsonAdapter(moshi: Moshi) : 
  JsonAdapter<GraphqlStoreDetailsQueryResponse>() {
  
  /** Options for JSON field names. */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  /** Adapter for store details response data. */
  private val dataAdapter: JsonAdapter<GraphqlStoreDetailsResponse> = moshi.adapter(
    GraphqlStoreDetailsResponse::class.java,
    emptySet(),
    "data"
  )

  /** Adapter for error message string. */
  private val errorAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.javaObjectType,
    emptySet(),
    "error"
  )

  /** Adapter for error list. */
  private val errorsAdapter: JsonAdapter<List<Error>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, Error::class.java),
    emptySet(),
    "errors"
  )

  /** Deserializes [GraphqlStoreDetailsQueryResponse] from JSON. */
  override fun fromJson(reader: JsonReader): GraphqlStoreDetailsQueryResponse {
    reader.beginObject()

    // Unlike the payload adapters, all three properties are optional: a missing key or an explicit
    // JSON null just leaves the value null. An error-only reply such as {"errors":[...]} therefore
    // yields data = null with no exception.
    var data: GraphqlStoreDetailsResponse? = null
    var error: String? = null
    var errors: List<Error>? = null

    while (reader.hasNext()) {
      // Branches 0 to 2 match the positions of data, error and errors in options; a repeated key
      // keeps its last value.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> data = dataAdapter.fromJson(reader)
        1 -> error = errorAdapter.fromJson(reader)
        2 -> errors = errorsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return GraphqlStoreDetailsQueryResponse(
      data = data,
      error = error,
      errors = errors,
    )
  }

  /** Serializes [GraphqlStoreDetailsQueryResponse] to JSON. */
  override fun toJson(writer: JsonWriter, value: GraphqlStoreDetailsQueryResponse?) {
    // Null values are refused here; wrapping with nullSafe() handles null before this method runs.
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }

    // All three keys are written even when their values are null, in the same order as options.
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)

    writer.name("error")
    errorAdapter.toJson(writer, value.error)

    writer.name("errors")
    errorsAdapter.toJson(writer, value.errors)

    writer.endObject()
  }

  /**
   * Returns a debugging label; the StringBuilder argument only presizes the buffer.
   */
  override fun toString(): String =
    StringBuilder(54).append(
      "GeneratedJsonAdapter("
    ).append(
      "GraphqlStoreDetailsQueryResponse"
    ).append(
      ')'
    ).toString()
}
