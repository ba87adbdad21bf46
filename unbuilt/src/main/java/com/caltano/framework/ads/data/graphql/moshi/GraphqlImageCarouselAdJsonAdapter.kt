/*
 * Reads and writes GraphqlImageCarouselAd as a JSON object with seven keys. carouselPages is the
 * only optional field: its list adapter has a nullable type, and an absent key or a JSON null both
 * leave it null. The six BaseAd fields must each be present and non-null, as in the other adapters
 * here. Unknown keys are skipped, and toJson writes all seven keys in declaration order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlImageCarouselAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageCarouselAd>() {

  /**
   * The when branches in fromJson are indexed by this order, from 0 for carouselPages through 6
   * for version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "carouselPages",
      "aid",
      "aiid",
      "height",
      "width",
      "type",
      "version"
  )

  /**
   * Its type is nullable so that a null page list can be stored and passed back on write.
   */
  private val listAdapter: JsonAdapter<List<GraphqlCarouselPage>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, GraphqlCarouselPage::class.java),
      emptySet(), "carouselPages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "aid")

  /**
   * height and width share this int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType!!,
      emptySet(), "height")

  override fun fromJson(reader: JsonReader): GraphqlImageCarouselAd {
    var carouselPages: List<GraphqlCarouselPage>? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here. Because the local also starts as null, an explicit null and
        // an absent key give the same result.
        0 -> carouselPages = listAdapter.fromJson(reader)
        1 -> aid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aid", "aid", reader)
        2 -> aiid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aiid", "aiid", reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height", reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width", reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, {"aid":"x","aiid":"y","height":250,"width":300,"type":"t","version":"1"} yields
    // an ad whose carouselPages is null. Removing "width" from that input instead throws
    // missingProperty for width.
    return GraphqlImageCarouselAd(
    carouselPages = carouselPages,
    aid = aid ?: throw missingProperty("aid", "aid", reader),
    aiid = aiid ?: throw missingProperty("aiid", "aiid", reader),
    height = height ?: throw missingProperty("height", "height", reader),
    width = width ?: throw missingProperty("width", "width", reader),
    type = type ?: throw missingProperty("type", "type", reader),
    version = version ?: throw missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImageCarouselAd?) {
    // Rejects only a null ad; a null page list inside a non-null ad is still written.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // carouselPages is passed to listAdapter as it is, with no null check at this point.
    writer.name("carouselPages")
    listAdapter.toJson(writer, value.carouselPages)
    writer.name("aid")
    stringAdapter.toJson(writer, value.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value.aiid)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String {
    val sb = StringBuilder(44)
    sb.append("GeneratedJsonAdapter(").append("GraphqlImageCarouselAd").append(')')
    return sb.toString()
  }
}
