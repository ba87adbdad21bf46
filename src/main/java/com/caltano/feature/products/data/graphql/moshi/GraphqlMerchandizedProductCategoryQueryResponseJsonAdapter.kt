/*
 * Converts GraphqlMerchandizedProductCategoryQueryResponse to and from JSON with Moshi. It hands
 * the data payload to whatever adapter Moshi supplies for GraphqlMerchandizedProductCategoryData.
 * Every field is nullable, so fromJson has no required-field checks, and it skips unknown keys.
 */
package com.caltano.feature.products.data.graphql.moshi

import graphql.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/*
==============
=  GENERATED =
==============
*/
internal class GraphqlMerchandizedProductCategoryQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlMerchandizedProductCategoryQueryResponse>() {
  /**
   * Key positions match the when-cases 0 to 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

  private val nullableGraphqlMerchandizedProductCategoryDataAdapter:
      JsonAdapter<GraphqlMerchandizedProductCategoryData?> =
      moshi.adapter(GraphqlMerchandizedProductCategoryData::class.java, emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "error")

  private val nullableListOfErrorAdapter: JsonAdapter<List<Error>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(),
      "errors")

  override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductCategoryQueryResponse {
    var data: GraphqlMerchandizedProductCategoryData? = null
    var error: String? = null
    var errors: List<Error>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for data is kept as null rather than rejected.
        0 -> data = nullableGraphqlMerchandizedProductCategoryDataAdapter.fromJson(reader)
        1 -> error = nullableStringAdapter.fromJson(reader)
        2 -> errors = nullableListOfErrorAdapter.fromJson(reader)
        -1 -> reader.skipName().also { reader.skipValue() }
      }
    }
    reader.endObject()
    // Example: an empty object, or one holding only unknown keys, yields a response with data,
    // error and errors all null.
    return GraphqlMerchandizedProductCategoryQueryResponse(
        data = data,
        error = error,
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: GraphqlMerchandizedProductCategoryQueryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are written even when their values are null, and the data payload is written
    // by its own adapter.
    writer.beginObject()
    writer.name("data")
    nullableGraphqlMerchandizedProductCategoryDataAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("errors")
    nullableListOfErrorAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  /**
   * Capacity 69 is 21 prefix characters, 47 of type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("GraphqlMerchandizedProductCategoryQueryResponse")
          .append(')')
      }
}
