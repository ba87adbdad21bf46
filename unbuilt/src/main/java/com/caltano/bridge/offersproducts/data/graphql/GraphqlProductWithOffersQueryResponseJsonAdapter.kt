/*
 * Maps GraphqlProductWithOffersQueryResponse to and from a JSON object with data, error and errors
 * keys. Three child adapters, fetched from Moshi when this adapter is built, decode the payload,
 * the error string and the GraphqlError list. No key is required, so a missing key or a JSON null
 * leaves that field null. fromJson does not check whether data and errors appear together.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

internal class GraphqlProductWithOffersQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductWithOffersQueryResponse>() {
  /**
   * The indexes 0, 1 and 2 from selectName match the branches in fromJson, so reordering these
   * names means reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlProductWithOffers?> =
      moshi.adapter(GraphqlProductWithOffers::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
      emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): GraphqlProductWithOffersQueryResponse {
    var data: GraphqlProductWithOffers? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null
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
    // Example: {} yields data, error and errors all null. {"errors": []} yields an empty list with
    // null data and error.
    return GraphqlProductWithOffersQueryResponse(
        data = data,
        error = error,
        errors = errors,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlProductWithOffersQueryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still handed to the writer. Whether they appear as JSON null depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithOffersQueryResponse").append(')')
      }
}
