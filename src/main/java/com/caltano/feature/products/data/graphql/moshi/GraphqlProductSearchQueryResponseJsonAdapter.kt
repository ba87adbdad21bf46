/*
 * Converts GraphqlProductSearchQueryResponse to and from JSON, handing each of its three keys to a
 * nested Moshi adapter that is built once in the constructor. fromJson gathers values into locals
 * while walking the object and then builds the response. toJson writes the same three keys in a
 * fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

public class GraphqlProductSearchQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductSearchQueryResponse>() {
  /**
   * The positions here are the indexes selectName returns, so the 0, 1 and 2 branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")


  /**
   * The trailing name argument only labels the field in Moshi diagnostics; it does not choose the
   * JSON key.
   */
  private val nullableGraphqlProductSearchResponseAdapter:
      JsonAdapter<GraphqlProductSearchResponse?> =
      moshi.adapter(GraphqlProductSearchResponse::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  private val nullableListOfErrorAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(),
          "errors")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GraphqlProductSearchQueryResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GraphqlProductSearchQueryResponse {
    var data: GraphqlProductSearchResponse? = null
    var error: String? = null
    var errors: List<Error>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and the last value wins. A key that never appears leaves its
      // local null, so any of the three fields can come out null.
      when (reader.selectName(options)) {
        0 -> data = nullableGraphqlProductSearchResponseAdapter.fromJson(reader)
        1 -> error = nullableStringAdapter.fromJson(reader)
        2 -> errors = nullableListOfErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its value must be
          // skipped to keep the reader aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlProductSearchQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  /**
   * A null value is rejected rather than written as JSON null; callers who want null written need
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GraphqlProductSearchQueryResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableGraphqlProductSearchResponseAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("errors")
    nullableListOfErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }
}
