/*
 * Parses a loyalty program JSON object into GraphqlLoyaltyProgram and writes one back, mapping the
 * wire names programId and programName to id and name. fromJson keeps each field in a local while
 * it walks the object and builds the result only after endObject. A missing required field is
 * therefore reported only after the whole object has been consumed. toJson writes all four keys in
 * a fixed order through the same delegate adapters.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class GraphqlLoyaltyProgramJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyProgram>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; reordering one without the other assigns values to the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account", "programId",
      "enrolled", "programName")

  private val accountAdapter: JsonAdapter<GraphqlLoyaltyProgramAccount?> =
      moshi.adapter(GraphqlLoyaltyProgramAccount::class.java, emptySet(), "account")

  /**
   * Shared by programId and programName, both of which reject JSON null in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enrolled")

  override fun fromJson(reader: JsonReader): GraphqlLoyaltyProgram {
    var account: GraphqlLoyaltyProgramAccount? = null
    var id: String? = null
    var enrolled: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins; account has no
      // null check, so an explicit null simply leaves it null.
      when (reader.selectName(options)) {
        0 -> account = accountAdapter.fromJson(reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "programId",
            reader)
        2 -> enrolled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enrolled",
            "enrolled", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "programName",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = GraphqlLoyaltyProgram(
        account = account,
        id = id ?: throw missingProperty("id", "programId", reader),
        enrolled = enrolled ?: throw missingProperty("enrolled", "enrolled", reader),
        name = name ?: throw missingProperty("name", "programName", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: GraphqlLoyaltyProgram?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account")
    accountAdapter.toJson(writer, value.account)
    writer.name("programId")
    stringAdapter.toJson(writer, value.id)
    writer.name("enrolled")
    booleanAdapter.toJson(writer, value.enrolled)
    writer.name("programName")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * The capacity 43 is exactly the length of the text built below: 21 characters for the prefix,
   * 21 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyProgram").append(')')
    }
}
