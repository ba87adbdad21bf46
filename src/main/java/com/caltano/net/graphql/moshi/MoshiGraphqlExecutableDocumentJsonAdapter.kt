/*
 * Converts MoshiGraphqlExecutableDocument to and from a JSON object with the keys operationName,
 * query and variables. fromJson collects each known key into a local, skips unknown keys, and
 * builds the result after the object ends. No parameter has a default, so the constructor is
 * called directly without a mask.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class MoshiGraphqlExecutableDocumentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MoshiGraphqlExecutableDocument>() {
  /**
   * selectName returns indices in this order, and the when branches below match them.
   */
  private val options: Options = Options.of("operationName", "query", "variables")

  /**
   * One adapter serves both name and query, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val variablesAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(
      Map::class.java, String::class.java, Any::class.java), emptySet(), "variables")

  override fun fromJson(reader: JsonReader): MoshiGraphqlExecutableDocument = reader.run {
    var name: String? = null
    var query: String? = null
    var variables: Map<String, Any>? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // Errors give both the Kotlin property and its JSON key; a JSON null here throws instead
        // of being stored.
        0 -> name = stringAdapter.fromJson(this) ?: throw unexpectedNull("name", "operationName",
            this)
        1 -> query = stringAdapter.fromJson(this) ?: throw unexpectedNull("query", "query", this)
        // variables is nullable, so an explicit null and an absent key both end as null.
        2 -> variables = variablesAdapter.fromJson(this)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    return MoshiGraphqlExecutableDocument(
        name = name ?: throw missingProperty("name", "operationName", this),
        query = query ?: throw missingProperty("query", "query", this),
        variables = variables
    )
  }

  override fun toJson(writer: JsonWriter, value_: MoshiGraphqlExecutableDocument?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operationName")
    stringAdapter.toJson(writer, value_.name)
    writer.name("query")
    stringAdapter.toJson(writer, value_.query)
    writer.name("variables")
    // variables is written even when null, with the null handed to variablesAdapter.
    variablesAdapter.toJson(writer, value_.variables)
    writer.endObject()
  }

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("MoshiGraphqlExecutableDocument").append(')') }
}
