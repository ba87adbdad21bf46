/*
 * Maps the top-level GraphQL reply object with keys data, error and errors onto
 * GraphqlSponsoredLandingQueryResponse. Unlike the other adapters here, every field is optional: a
 * missing key or an explicit null leaves the field null, so a reply carrying only errors still
 * reads successfully. The data value goes to the GraphqlSponsoredLandingPageResponse adapter,
 * which still throws if its nested sponsoredLandingPage is missing or null. toJson always writes
 * all three keys in order.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GraphqlSponsoredLandingQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSponsoredLandingQueryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val dataAdapter: JsonAdapter<GraphqlSponsoredLandingPageResponse?> =
      moshi.adapter(GraphqlSponsoredLandingPageResponse::class.java, emptySet(), "data")

  private val errorAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "error")

  private val errorsAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(),
      "errors")

  /**
   * Capacity 58 is 21 + 36 + 1 characters.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("GraphqlSponsoredLandingQueryResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlSponsoredLandingQueryResponse {
      reader.beginObject()
      var data: GraphqlSponsoredLandingPageResponse? = null
      var error: String? = null
      var errors: List<Error>? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // No null check here: a null or absent data field is kept as null, which is how an
          // error-only reply gets through.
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
      return GraphqlSponsoredLandingQueryResponse(
          data = data,
          error = error,
          errors = errors
      )
  }

  public override fun toJson(writer: JsonWriter, value: GraphqlSponsoredLandingQueryResponse?) {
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
