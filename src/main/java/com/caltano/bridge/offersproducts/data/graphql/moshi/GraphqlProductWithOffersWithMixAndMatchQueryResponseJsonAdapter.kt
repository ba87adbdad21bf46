/*
 * Converts between GraphqlProductWithOffersWithMixAndMatchQueryResponse and a JSON object with
 * data, error and errors keys. Every property is nullable, so a missing key or an explicit null
 * leaves that field null, and fromJson never fails because a key is absent. The data value still
 * goes through Moshi's adapter for GraphqlProductWithOffersWithMixAndMatch, and that adapter's own
 * required-field checks can throw. Writing emits the three names in a fixed order.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlProductWithOffersWithMixAndMatchQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlProductWithOffersWithMixAndMatchQueryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlProductWithOffersWithMixAndMatch?> =
      moshi.adapter(GraphqlProductWithOffersWithMixAndMatch::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

  /**
   * Types.newParameterizedType keeps the element type, so each list entry is read as graphql.Error
   * rather than a raw map.
   */
  private val errorsAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(), "errors")

  override fun fromJson(reader: JsonReader): GraphqlProductWithOffersWithMixAndMatchQueryResponse {
    reader.beginObject()

    var data: GraphqlProductWithOffersWithMixAndMatch? = null
    var error: String? = null
    var errors: List<Error>? = null
    // For {"errors": [...]} alone, data and error stay null and only errors is set.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        1 -> error = errorAdapter.fromJson(reader)
        2 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown property: skip its name and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, which leaves the reader just past this object for any
    // enclosing parse.
    reader.endObject()
    return GraphqlProductWithOffersWithMixAndMatchQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override
      fun toJson(writer: JsonWriter, value: GraphqlProductWithOffersWithMixAndMatchQueryResponse?
      ) {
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

  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithOffersWithMixAndMatchQueryResponse")
          .append(')')
  }
}
