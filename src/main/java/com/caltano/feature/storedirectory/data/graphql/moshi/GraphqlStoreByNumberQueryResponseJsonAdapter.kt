/*
 * Reads and writes GraphqlStoreByNumberQueryResponse as a JSON object with the keys data, error
 * and errors. All three are nullable and optional, so a missing or null key leaves null, unknown
 * keys are skipped and no check throws, which means an empty object decodes to all-null fields.
 * Nested values go to Moshi adapters for GraphqlStoreByNumberResponse and List<Error>, and toJson
 * writes all three keys in a fixed order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlStoreByNumberQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlStoreByNumberQueryResponse>() {
  /**
   * selectName maps data to 0, error to 1 and errors to 2, and any other key to -1; the when
   * branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlStoreByNumberResponse?> =
      moshi.adapter(GraphqlStoreByNumberResponse::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

  /**
   * The parameterized List<Error> type makes Moshi supply a list adapter that decodes each element
   * as Error.
   */
  private val errorsAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): GraphqlStoreByNumberQueryResponse {
    var data: GraphqlStoreByNumberResponse? = null
    var error: String? = null
    var errors: List<Error>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both name and value keeps the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> data = dataAdapter.fromJson(reader)
        1 -> error = errorAdapter.fromJson(reader)
        2 -> errors = errorsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Built directly with no checks, since every field may be null; a repeated key keeps its last
    // value.
    return GraphqlStoreByNumberQueryResponse(
        data = data,
        error = error,
        errors = errors,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlStoreByNumberQueryResponse?) {
    // Null is rejected here; callers must wrap the adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  public override fun toString(): String =
      buildString(55) {
        append("GeneratedJsonAdapter(").append("GraphqlStoreByNumberQueryResponse").append(')')
      }
}
