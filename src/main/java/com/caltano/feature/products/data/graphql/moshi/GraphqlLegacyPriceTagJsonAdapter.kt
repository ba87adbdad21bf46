/*
 * Maps a GraphqlLegacyPriceTag to and from a JSON object using Moshi. fromJson reads the object's
 * keys in any order and stores each value in a local slot chosen by the key's position in options.
 * It then builds the object, and fails if a required field was null or absent. toJson writes all
 * eight keys in one fixed order. The delegate adapters are looked up once from the Moshi instance
 * when this adapter is built, and are reused for every call.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/*
==============
=  GENERATED =
==============
*/
internal class GraphqlLegacyPriceTagJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlLegacyPriceTag>() {
  /**
   * Each name's position here is its case number in fromJson's when, so reordering these names
   * without renumbering the cases would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("discountType", "finalPrice",
      "finalSavings", "priceUri", "regularPrice", "scenario", "termsAndConditions", "tags")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "discountType")

  private val nullableGraphqlPriceDetailAdapter: JsonAdapter<GraphqlPriceDetail?> =
      moshi.adapter(GraphqlPriceDetail::class.java, emptySet(), "finalPrice")

  private val nullableGraphqlSavingsDetailAdapter: JsonAdapter<GraphqlSavingsDetail?> =
      moshi.adapter(GraphqlSavingsDetail::class.java, emptySet(), "finalSavings")

  /**
   * One instance serves priceUri, scenario and termsAndConditions; the name argument is just the
   * first of them.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "priceUri")

  /**
   * This adapter has the same type as the finalPrice adapter. regularPrice stays non-null because
   * of the throws in fromJson, which reject both a JSON null and a missing key.
   */
  private val graphqlPriceDetailAdapter: JsonAdapter<GraphqlPriceDetail> =
      moshi.adapter(GraphqlPriceDetail::class.java, emptySet(), "regularPrice")

  private val listOfGraphqlProductTagAdapter: JsonAdapter<List<GraphqlProductTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java),
      emptySet(), "tags")

  override fun fromJson(reader: JsonReader): GraphqlLegacyPriceTag {
    var discountType: String? = null
    var finalPrice: GraphqlPriceDetail? = null
    var finalSavings: GraphqlSavingsDetail? = null
    var priceUri: String? = null
    var regularPrice: GraphqlPriceDetail? = null
    var scenarioId: String? = null
    var termsAndConditions: String? = null
    var tags: List<GraphqlProductTag>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> discountType = nullableStringAdapter.fromJson(reader)
        1 -> finalPrice = nullableGraphqlPriceDetailAdapter.fromJson(reader)
        2 -> finalSavings = nullableGraphqlSavingsDetailAdapter.fromJson(reader)
        // Required fields fail in two places: an explicit JSON null throws unexpectedNull here,
        // while a key that never appears throws missingProperty after the loop. A repeated key
        // simply overwrites the earlier value.
        3 -> priceUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceUri",
            "priceUri", reader)
        4 -> regularPrice = graphqlPriceDetailAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("regularPrice", "regularPrice", reader)
        // The JSON key is scenario but the property is scenarioId; both names go into the error
        // message.
        5 -> scenarioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scenarioId",
            "scenario", reader)
        6 -> termsAndConditions = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("termsAndConditions", "termsAndConditions", reader)
        7 -> tags = listOfGraphqlProductTagAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "tags", "tags", reader)
        -1 -> reader.skipName().also { reader.skipValue() }
      }
    }
    reader.endObject()
    // Example: an object holding only priceUri, regularPrice, scenario, termsAndConditions and
    // tags yields null discountType, finalPrice and finalSavings; leaving out tags instead throws
    // missingProperty for tags.
    return GraphqlLegacyPriceTag(
        discountType = discountType,
        finalPrice = finalPrice,
        finalSavings = finalSavings,
        priceUri = priceUri ?: throw Util.missingProperty("priceUri", "priceUri", reader),
        regularPrice = regularPrice ?: throw Util.missingProperty("regularPrice", "regularPrice", reader),
        scenarioId = scenarioId ?: throw Util.missingProperty("scenarioId", "scenario", reader),
        termsAndConditions = termsAndConditions ?: throw Util.missingProperty("termsAndConditions",
            "termsAndConditions", reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader)
    )
  }

  /**
   * Nullable properties are still passed to their adapters, so every key is written and a null
   * value is emitted as JSON null, subject to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlLegacyPriceTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discountType")
    nullableStringAdapter.toJson(writer, value_.discountType)
    writer.name("finalPrice")
    nullableGraphqlPriceDetailAdapter.toJson(writer, value_.finalPrice)
    writer.name("finalSavings")
    nullableGraphqlSavingsDetailAdapter.toJson(writer, value_.finalSavings)
    writer.name("priceUri")
    stringAdapter.toJson(writer, value_.priceUri)
    writer.name("regularPrice")
    graphqlPriceDetailAdapter.toJson(writer, value_.regularPrice)
    writer.name("scenario")
    stringAdapter.toJson(writer, value_.scenarioId)
    writer.name("termsAndConditions")
    stringAdapter.toJson(writer, value_.termsAndConditions)
    writer.name("tags")
    listOfGraphqlProductTagAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }

  /**
   * Capacity 43 is the exact length of the result: 21 prefix characters, 21 of type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GraphqlLegacyPriceTag").append(')')
      }
}
