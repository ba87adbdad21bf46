/*
 * Moshi adapter for GraphqlProductSummary that enforces the data class's nullability. brand,
 * title, images, id, tags and eligibilities must be present and non-null, while fdPriceTag and
 * price may be missing or null. fromJson reads the keys in any order into nullable locals. It
 * rejects an explicit null for a required key at once and, after the object ends, rejects any
 * required key that never appeared. toJson writes all eight keys in the order of the options list.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef

internal class GraphqlProductSummaryJsonAdapter(moshi: Moshi) :
  JsonAdapter<GraphqlProductSummary>() {
  /**
   * Each position is the index handled by the matching branch in fromJson, so reordering this list
   * without updating the branches would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "brand",
      "title",
      "images",
      "id",
      "fdPriceTag",
      "price",
      "tags",
      "eligibilities"
  )


  /**
   * Shared by brand, title and id because all three are plain non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "brand")

  private val listOfGraphqlImageRefAdapter: JsonAdapter<List<GraphqlImageRef>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
        emptySet(), "images")


  /**
   * Nullable on purpose: unlike the other fields, the price tag and price result accept JSON null
   * or an absent key.
   */
  private val legacyPriceTagAdapter: JsonAdapter<GraphqlLegacyPriceTag?> =
    moshi.adapter(GraphqlLegacyPriceTag::class.java, emptySet(), "legacyPriceTag")

  private val priceResultAdapter: JsonAdapter<GraphqlPriceResult?> =
      moshi.adapter(GraphqlPriceResult::class.java, emptySet(), "priceResult")

  private val listOfGraphqlProductTagAdapter: JsonAdapter<List<GraphqlProductTag>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java),
        emptySet(), "tags")

  private val listOfGraphqlProductEligibilityAdapter:
      JsonAdapter<List<GraphqlProductEligibility>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          GraphqlProductEligibility::class.java), emptySet(), "eligibilities")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GraphqlProductSummary").append(')')
  }

  /**
   * Locals start as null so that a key that was never seen can be detected after the loop; a
   * repeated key simply overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): GraphqlProductSummary {
    var brand: String? = null
    var name: String? = null
    var images: List<GraphqlImageRef>? = null
    var id: String? = null
    var legacyPriceTag: GraphqlLegacyPriceTag? = null
    var priceResult: GraphqlPriceResult? = null
    var tags: List<GraphqlProductTag>? = null
    var eligibilities: List<GraphqlProductEligibility>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, and the error names both the Kotlin property and the
        // JSON key; for example, {"title": null} is reported as name/title.
        0 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
            "brand", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "title", reader)
        2 -> images = listOfGraphqlImageRefAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("images", "images", reader)
        3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        // There is no null check here, so a null or missing price tag is accepted.
        4 -> legacyPriceTag = legacyPriceTagAdapter.fromJson(reader)
        5 -> priceResult = priceResultAdapter.fromJson(reader)
        6 -> tags = listOfGraphqlProductTagAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tags", "tags", reader)
        7 -> eligibilities = listOfGraphqlProductEligibilityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("eligibilities", "eligibilities", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so an object holding only {"title":"T"}
    // reports brand as missing first, before images or id.
    return GraphqlProductSummary(
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        name = name ?: throw Util.missingProperty("name", "title", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        legacyPriceTag = legacyPriceTag,
        priceResult = priceResult,
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        eligibilities = eligibilities ?: throw Util.missingProperty("eligibilities",
            "eligibilities", reader)
    )
  }

  /**
   * Writing mirrors reading but has no null checks of its own, because the non-null properties
   * already guarantee values for the required keys.
   */
  override fun toJson(writer: JsonWriter, value: GraphqlProductSummary?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.name("title")
    stringAdapter.toJson(writer, value.name)
    writer.name("images")
    listOfGraphqlImageRefAdapter.toJson(writer, value.images)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("fdPriceTag")
    legacyPriceTagAdapter.toJson(writer, value.legacyPriceTag)
    writer.name("price")
    priceResultAdapter.toJson(writer, value.priceResult)
    writer.name("tags")
    listOfGraphqlProductTagAdapter.toJson(writer, value.tags)
    writer.name("eligibilities")
    listOfGraphqlProductEligibilityAdapter.toJson(writer, value.eligibilities)
    writer.endObject()
  }
}
