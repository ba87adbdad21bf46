/*
 * Converts JSON objects to and from GraphqlTaxonomyQueryResponse using Moshi. Each of the keys
 * data, error and errors is handled by its own delegate adapter, taken from the Moshi instance
 * passed to the constructor. Reading collects the three values into locals and builds the response
 * only after the whole object is consumed. Writing emits the keys in the fixed order data, error,
 * errors.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

@Suppress("unused")
class GraphqlTaxonomyQueryResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlTaxonomyQueryResponse>() {
  /**
   * selectName returns a position in this list, so the when branches 0, 1 and 2 in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  /**
   * No ?: throw follows a read through any of these delegates, so each field may end up null. That
   * happens when a key is absent or the delegate yields null. The third argument only labels the
   * lookup in Moshi's error messages.
   */
  private val nullableGraphqlTaxonomyResponseAdapter: JsonAdapter<GraphqlTaxonomyResponse?> =
      moshi.adapter(GraphqlTaxonomyResponse::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  /**
   * Types.newParameterizedType builds the List<Error> type at runtime, so Moshi resolves an
   * adapter for the Error elements rather than for a raw List.
   */
  private val nullableListOfErrorAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(),
      "errors")

  override fun fromJson(reader: JsonReader): GraphqlTaxonomyQueryResponse {
    var data: GraphqlTaxonomyResponse? = null
    var error: String? = null
    var errors: List<Error>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A key repeated in the same object is read again, and the later value overwrites the
        // earlier one.
        0 -> data = this.nullableGraphqlTaxonomyResponseAdapter.fromJson(reader)
        1 -> error = this.nullableStringAdapter.fromJson(reader)
        2 -> errors = this.nullableListOfErrorAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed. Skipping only the name would leave the value as the next token,
          // and the next selectName would try to read it as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlTaxonomyQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyQueryResponse?) {
    if (value == null) {
      // Writing a null response is refused here; callers that need it must use nullSafe(), as the
      // message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    this.nullableGraphqlTaxonomyResponseAdapter.toJson(writer, value.data)
    writer.name("error")
    this.nullableStringAdapter.toJson(writer, value.error)
    writer.name("errors")
    this.nullableListOfErrorAdapter.toJson(writer, value.errors)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GraphqlTaxonomyQueryResponse").append(')')
    }
}
