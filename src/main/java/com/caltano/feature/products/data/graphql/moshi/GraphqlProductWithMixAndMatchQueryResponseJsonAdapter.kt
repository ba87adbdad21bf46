/*
 * Reads and writes GraphqlProductWithMixAndMatchQueryResponse with Moshi. All three keys are
 * optional, so fromJson never throws for a missing or null key; it leaves that property null and
 * skips unknown keys. The data object is decoded by the adapter Moshi returns for
 * GraphqlProductWithMixAndMatchResponse, so that adapter enforces data's required fields.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlProductWithMixAndMatchQueryResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlProductWithMixAndMatchQueryResponse>() {
  /**
   * Indices 0 to 2 map to the when branches in fromJson, so keep both in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlProductWithMixAndMatchResponse?> =
      moshi.adapter(GraphqlProductWithMixAndMatchResponse::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val listOfErrorsAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(),
      "errors")

  /**
   * An empty object {} gives a response with data, error and errors all null. A repeated key keeps
   * its last value.
   */
  override fun fromJson(reader: JsonReader): GraphqlProductWithMixAndMatchQueryResponse {
    var data: GraphqlProductWithMixAndMatchResponse? = null
    var error: String? = null
    var errors: List<Error>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        1 -> error = stringAdapter.fromJson(reader)
        2 -> errors = listOfErrorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, even when
          // the value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlProductWithMixAndMatchQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlProductWithMixAndMatchQueryResponse?) {
    // A null response throws instead of being written as JSON null. Wrap the adapter with
    // nullSafe() to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("error")
    stringAdapter.toJson(writer, value.error)
    writer.name("errors")
    listOfErrorsAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  /**
   * 64 = 21 for the prefix + 42 for the type name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithMixAndMatchQueryResponse").append(')') }
}
