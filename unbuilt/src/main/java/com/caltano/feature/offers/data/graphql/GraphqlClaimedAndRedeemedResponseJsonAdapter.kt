/*
 * Reads and writes GraphqlClaimedAndRedeemedResponse as a JSON object with the keys claimedOffers
 * and redeemedOffers. Both keys share one list adapter, because both have the type
 * List<GraphqlOffer>. fromJson enforces the non-null constructor in two stages. An explicit JSON
 * null fails as soon as it is read. An absent key is caught only after the whole object has been
 * consumed. toJson writes both lists in the same order as the options table.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlClaimedAndRedeemedResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlClaimedAndRedeemedResponse>() {
  /**
   * Index 0 is claimedOffers and index 1 is redeemedOffers, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("claimedOffers", "redeemedOffers")

  /**
   * One adapter serves both keys, so any change to how offers are decoded affects the claimed and
   * redeemed lists alike.
   */
  private val listOfOffersAdapter: JsonAdapter<List<GraphqlOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
      emptySet(), "claimedOffers")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GraphqlClaimedAndRedeemedResponse")
      append(')') }

  /**
   * An empty array is accepted as an empty list. Only null or absence fails. For example,
   * {"claimedOffers":[]} parses the first list but then throws missingProperty for redeemedOffers.
   */
  override fun fromJson(reader: JsonReader): GraphqlClaimedAndRedeemedResponse {
    var claimedOffers: List<GraphqlOffer>? = null
    var redeemedOffers: List<GraphqlOffer>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull at once, naming the key and the reader's path.
        0 -> claimedOffers = listOfOffersAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("claimedOffers", "claimedOffers", reader)
        1 -> redeemedOffers = listOfOffersAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("redeemedOffers", "redeemedOffers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked here rather than in the loop because keys may arrive in any order.
    // claimedOffers is checked first, so when both keys are missing it is the one reported.
    return GraphqlClaimedAndRedeemedResponse(
        claimedOffers = claimedOffers ?: throw Util.missingProperty("claimedOffers",
            "claimedOffers", reader),
        redeemedOffers = redeemedOffers ?: throw Util.missingProperty("redeemedOffers",
            "redeemedOffers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlClaimedAndRedeemedResponse?) {
    // Writing a null object is refused; callers that need it must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("claimedOffers")
    listOfOffersAdapter.toJson(writer, value.claimedOffers)
    writer.name("redeemedOffers")
    listOfOffersAdapter.toJson(writer, value.redeemedOffers)
    writer.endObject()
  }
}
