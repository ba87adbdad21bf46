/*
 * Converts GraphqlClaimedAndRedeemedQueryResponse to and from a JSON object with the keys data,
 * error and errors, handing each value to an adapter taken from the given Moshi instance at
 * construction. fromJson matches key names against the options table, and each key's index picks a
 * branch of the when. All three fields are nullable, so a missing key or a JSON null leaves that
 * field null instead of failing. toJson hands all three fields to their adapters in a fixed order,
 * whether or not they are null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

class GraphqlClaimedAndRedeemedQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlClaimedAndRedeemedQueryResponse>() {
  /**
   * The index of each name is the branch number in fromJson (data 0, error 1, errors 2), so
   * reordering these strings would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  /**
   * The nested object is read by whatever adapter Moshi resolves for
   * GraphqlClaimedAndRedeemedResponse, so its own required-key checks apply inside data.
   */
  private val dataAdapter: JsonAdapter<GraphqlClaimedAndRedeemedResponse?> =
      moshi.adapter(GraphqlClaimedAndRedeemedResponse::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  /**
   * A parameterized List<GraphqlError> type is needed so each array element is decoded as a
   * GraphqlError rather than as an untyped map.
   */
  private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
      emptySet(), "errors")

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("GraphqlClaimedAndRedeemedQueryResponse")
      append(')') }

  /**
   * Each local starts as null and is overwritten whenever its key appears, so a repeated key keeps
   * the last value. For example, {"errors":[...],"extensions":{}} yields data and error null,
   * errors set, and extensions skipped.
   */
  override fun fromJson(reader: JsonReader): GraphqlClaimedAndRedeemedQueryResponse {
    var data: GraphqlClaimedAndRedeemedResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        1 -> error = errorAdapter.fromJson(reader)
        2 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Both the name and its value must be skipped to keep the reader aligned on the next
          // key; unknown keys never cause a failure.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the caller's reader sits just after this object.
    reader.endObject()
    return GraphqlClaimedAndRedeemedQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlClaimedAndRedeemedQueryResponse?) {
    // Only the object itself may not be null; its null fields are still written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.name("errors")
    errorsAdapter.toJson(writer, value.errors)
    writer.endObject()
  }
}
