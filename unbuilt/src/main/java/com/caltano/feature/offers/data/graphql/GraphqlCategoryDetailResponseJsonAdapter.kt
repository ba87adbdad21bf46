/*
 * Converts GraphqlCategoryDetailResponse to and from a JSON object with the keys heroTopAd,
 * heroBottomAd and rankedOffers. fromJson walks the object's keys, matches each against options by
 * index, hands the value to a nested adapter and builds the response only after the object closes.
 * Both hero ads share one nested adapter because they have the same type. toJson writes the three
 * keys in a fixed order.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList

internal class GraphqlCategoryDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlCategoryDetailResponse>() {
  /**
   * The order of these names sets the indices selectName returns: 0 heroTopAd, 1 heroBottomAd, 2
   * rankedOffers. Reordering them means the when branches must be changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd",
      "rankedOffers")

  /**
   * This single adapter reads and writes both heroTopAd and heroBottomAd.
   */
  private val adRefAdapter: JsonAdapter<GraphqlAdRefList> =
      moshi.adapter<GraphqlAdRefList>(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val rankedOffersAdapter: JsonAdapter<List<GraphqlOffer>> =
      moshi.adapter<List<GraphqlOffer>>(Types.newParameterizedType(List::class.java,
      GraphqlOffer::class.java), emptySet(), "rankedOffers")

  public override fun fromJson(reader: JsonReader): GraphqlCategoryDetailResponse {
    var heroTopAd: GraphqlAdRefList? = null
    var heroBottomAd: GraphqlAdRefList? = null
    var rankedOffers: List<GraphqlOffer>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either hero ad fails here at once. A key that is absent is
        // caught after the loop instead.
        0 -> heroTopAd = adRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heroTopAd",
            "heroTopAd", reader)
        1 -> heroBottomAd = adRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heroBottomAd",
            "heroBottomAd", reader)
        // Neither null nor absence is checked here, so both leave rankedOffers null.
        2 -> rankedOffers = rankedOffersAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value wins. Absent hero ads throw missingProperty only
    // here, after endObject.
    return GraphqlCategoryDetailResponse(
        heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
        heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd",
            reader),
        rankedOffers = rankedOffers
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlCategoryDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroTopAd")
    adRefAdapter.toJson(writer, value_.heroTopAd)
    writer.name("heroBottomAd")
    adRefAdapter.toJson(writer, value_.heroBottomAd)
    writer.name("rankedOffers")
    rankedOffersAdapter.toJson(writer, value_.rankedOffers)
    writer.endObject()
  }

  /**
   * The capacity 51 is the exact length of the result: "GeneratedJsonAdapter(" has 21 characters,
   * the type name 29, and ")" 1.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GraphqlCategoryDetailResponse").append(')') }
}
