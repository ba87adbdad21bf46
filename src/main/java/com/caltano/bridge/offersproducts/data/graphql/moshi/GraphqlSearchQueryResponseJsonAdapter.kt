/*
 * Maps GraphqlSearchQueryResponse to and from JSON via Moshi, with one adapter per field that the
 * constructor looks up once. Every field is nullable, so fromJson never fails because a key is
 * missing: an empty object yields a response whose data, error and errors are all null. Parsing of
 * the nested search data and of the error list is handed to their own adapters, which may still
 * throw.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GraphqlSearchQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlSearchQueryResponse>() {
  /**
   * The order fixes the indexes that selectName returns: 0 for data, 1 for error, 2 for errors.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlSearchResponse?> =
      moshi.adapter(GraphqlSearchResponse::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  /**
   * Built as a parameterized List<Error> type so that Moshi picks an element adapter for Error.
   */
  private val errorsAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java),
      emptySet(), "errors")

  override fun fromJson(reader: JsonReader): GraphqlSearchQueryResponse {
    var data: GraphqlSearchResponse? = null
    var error: String? = null
    var errors: List<Error>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
    return GraphqlSearchQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlSearchQueryResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this fixed order, whatever order they were read in.
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.name("errors")
    errorsAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("GraphqlSearchQueryResponse").append(')')
  }
}
