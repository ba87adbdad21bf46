/*
 * Reads and writes GraphqlProductsQueryResponse as a JSON object with keys "data", "error" and
 * "errors", and passes each value to a nullable adapter from the supplied Moshi. No key is
 * required: a missing key or a JSON null just leaves that field null, and unknown keys are
 * skipped.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

public class GraphqlProductsQueryResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<GraphqlProductsQueryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlProductsResponse?> =
      moshi.adapter(GraphqlProductsResponse::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  /**
   * Types.newParameterizedType builds the List<GraphqlError> type so that Moshi can look up an
   * element-aware adapter despite generic erasure.
   */
  private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(),
      "errors")

  override fun fromJson(reader: JsonReader): GraphqlProductsQueryResponse {
    var data: GraphqlProductsResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so an explicit null and an absent key both end as null, and
        // a repeated key keeps its last value.
        0 -> data = dataAdapter.fromJson(reader)
        1 -> error = errorAdapter.fromJson(reader)
        2 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlProductsQueryResponse(
        data = data,
        error = error,
        errors = errors,
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlProductsQueryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields still go to their adapters, so whether a key with "null" appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(50) {
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductsQueryResponse").append(')')
      }
}
