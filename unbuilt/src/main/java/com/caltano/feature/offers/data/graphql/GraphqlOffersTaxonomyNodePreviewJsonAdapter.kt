/*
 * Converts a GraphqlOffersTaxonomyNodePreview to and from a JSON object whose keys "__typename",
 * "deals", "ads" and "categoryId" fill typename, offers, ads and taxonomyNodeId. The constructor
 * asks Moshi once for a String adapter, a List<GraphqlOffer> adapter and a
 * List<GraphqlAdWithPlacement> adapter, and both fromJson and toJson hand each field's value to
 * them. fromJson collects the fields into nullable locals while scanning the object and builds the
 * result only after endObject, so all four keys must be present with non-null values.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.GraphqlAdWithPlacement

public class GraphqlOffersTaxonomyNodePreviewJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlOffersTaxonomyNodePreview>() {
  /**
   * The index order here is what the when in fromJson relies on: selectName returns 0 for
   * "__typename", 1 for "deals", 2 for "ads", 3 for "categoryId" and -1 for any other key, so
   * reordering these strings means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "deals", "ads",
      "categoryId")

  private val typenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val offersAdapter: JsonAdapter<List<GraphqlOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
      emptySet(), "offers")

  private val adsAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlAdWithPlacement::class.java),
      emptySet(), "ads")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GraphqlOffersTaxonomyNodePreview").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlOffersTaxonomyNodePreview {
    var typename: String? = null
    var offers: List<GraphqlOffer>? = null
    var ads: List<GraphqlAdWithPlacement>? = null
    var taxonomyNodeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> typename = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typename",
            "__typename", reader)
        1 -> offers = offersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers", "deals",
            reader)
        2 -> ads = adsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads", reader)
        // The same String adapter reads both "__typename" and "categoryId".
        3 -> taxonomyNodeId = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxonomyNodeId",
            "categoryId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here with missingProperty, while a
    // key sent as JSON null has already failed inside the loop with unexpectedNull; if a key
    // repeats, the last value read wins.
    return GraphqlOffersTaxonomyNodePreview(
        typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
        offers = offers ?: throw Util.missingProperty("offers", "deals", reader),
        ads = ads ?: throw Util.missingProperty("ads", "ads", reader),
        taxonomyNodeId = taxonomyNodeId ?: throw Util.missingProperty("taxonomyNodeId", "categoryId",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlOffersTaxonomyNodePreview?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    typenameAdapter.toJson(writer, value_.typename)
    writer.name("deals")
    offersAdapter.toJson(writer, value_.offers)
    writer.name("ads")
    adsAdapter.toJson(writer, value_.ads)
    writer.name("categoryId")
    typenameAdapter.toJson(writer, value_.taxonomyNodeId)
    writer.endObject()
  }
}
