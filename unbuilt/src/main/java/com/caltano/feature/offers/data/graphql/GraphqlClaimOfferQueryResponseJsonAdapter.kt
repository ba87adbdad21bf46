/*
 * Converts GraphqlClaimOfferQueryResponse to and from a JSON object with the keys data, error and
 * errors. Every property is nullable, so fromJson makes no null or presence checks: missing or
 * null keys simply stay null. Unknown keys are skipped. toJson always writes all three keys, in a
 * fixed order.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

public class GraphqlClaimOfferQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlClaimOfferQueryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  /**
   * The nested data object is read through the adapter Moshi supplies for
   * GraphqlClaimOfferResponse.
   */
  private val claimOfferResponseAdapter: JsonAdapter<GraphqlClaimOfferResponse?> =
      moshi.adapter<GraphqlClaimOfferResponse?>(GraphqlClaimOfferResponse::class.java, emptySet(),
      "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "error")

  private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
      moshi.adapter<List<GraphqlError>?>(Types.newParameterizedType(List::class.java,
      GraphqlError::class.java), emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): GraphqlClaimOfferQueryResponse {
    var data: GraphqlClaimOfferResponse? = null
    var error: String? = null
    var errors: List<GraphqlError>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With no required fields, even an empty object {} decodes to a response whose three
        // fields are all null.
        0 -> data = claimOfferResponseAdapter.fromJson(reader)
        1 -> error = stringAdapter.fromJson(reader)
        2 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlClaimOfferQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlClaimOfferQueryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    claimOfferResponseAdapter.toJson(writer, value_.data)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  /**
   * 52 is 21 for "GeneratedJsonAdapter(", plus 30 for "GraphqlClaimOfferQueryResponse", plus 1 for
   * ")".
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GraphqlClaimOfferQueryResponse").append(')') }
}
