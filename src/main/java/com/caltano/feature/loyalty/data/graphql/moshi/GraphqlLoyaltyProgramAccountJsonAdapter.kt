/*
 * Reads and writes GraphqlLoyaltyProgramAccount as JSON with three required string fields.
 * fromJson fills locals by matching names, then requires every field. toJson writes them back
 * under the same wire names.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlLoyaltyProgramAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyProgramAccount>() {
  /**
   * Indices 0 to 2 match the cases in fromJson's `when`.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountId", "accountStatus",
      "programId")

  /**
   * One string adapter is shared by all three fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): GraphqlLoyaltyProgramAccount {
    var id: String? = null
    var status: String? = null
    var programId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once through unexpectedNull, naming both the property and its
        // JSON key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "accountId", reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "accountStatus",
            reader)
        2 -> programId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("programId",
            "programId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so extra server fields do not break decoding.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty fails here; for
    // example, {"accountId":"a","programId":"p"} throws for status.
    return GraphqlLoyaltyProgramAccount(
        id ?: throw missingProperty("id", "accountId", reader),
        status ?: throw missingProperty("status", "accountStatus", reader),
        programId ?: throw missingProperty("programId", "programId", reader)
    )
  }

  /**
   * Null values are refused; callers wrap this adapter in nullSafe() to write them.
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyProgramAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("accountStatus")
    stringAdapter.toJson(writer, value_.status)
    writer.name("programId")
    stringAdapter.toJson(writer, value_.programId)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyProgramAccount")
      append(')')
    }
}
