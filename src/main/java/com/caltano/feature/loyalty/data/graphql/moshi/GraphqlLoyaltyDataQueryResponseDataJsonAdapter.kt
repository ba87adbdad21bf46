/*
 * Reads and writes GraphqlLoyaltyDataQueryResponseData as JSON, matching each wire name to a
 * nested adapter. fromJson collects the fields into locals and records in a bitmask which
 * defaulted parameters were seen. It then calls the plain constructor or the reflective defaults
 * constructor. toJson writes all six fields under their wire names.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlLoyaltyDataQueryResponseDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltyDataQueryResponseData>() {
  /**
   * The index order here is the case order in fromJson's `when`; reordering names without updating
   * the cases misroutes fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd",
      "loyaltySummary", "loyaltyCard", "availableLoyaltyRewards", "issuedLoyaltyRewards")

  /**
   * One adapter serves both heroTopAd and heroBottomAd, since both have the same type.
   */
  private val heroAdRefListAdapter: JsonAdapter<GraphqlAdRefList?> =
      moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val gqlLoyaltySummaryAdapter: JsonAdapter<GraphqlLoyaltySummary?> =
      moshi.adapter(GraphqlLoyaltySummary::class.java, emptySet(), "gqlLoyaltySummary")

  private val gqlLoyaltyCardAdapter: JsonAdapter<GraphqlLoyaltyCard?> =
      moshi.adapter(GraphqlLoyaltyCard::class.java, emptySet(), "gqlLoyaltyCard")

  private val availableRewardsAdapter: JsonAdapter<List<GraphqlReward>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlReward::class.java),
      emptySet(), "availableRewards")

  private val gqlIssuedRewardsAdapter: JsonAdapter<List<GraphqlIssuedReward>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlIssuedReward::class.java),
      emptySet(), "gqlIssuedRewards")

  /**
   * Lazily filled by fromJson the first time a default must be applied, then reused to skip the
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GraphqlLoyaltyDataQueryResponseData>? = null

  override fun fromJson(reader: JsonReader): GraphqlLoyaltyDataQueryResponseData {
    var heroTopAd: GraphqlAdRefList? = null
    var heroBottomAd: GraphqlAdRefList? = null
    var gqlLoyaltySummary: GraphqlLoyaltySummary? = null
    var gqlLoyaltyCard: GraphqlLoyaltyCard? = null
    var availableRewards: List<GraphqlReward>? = null
    var gqlIssuedRewards: List<GraphqlIssuedReward>? = null
    // Each set bit marks a parameter still to be defaulted; it starts as -1 (all bits set), and
    // only bit 5 (0x20, issuedLoyaltyRewards) is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> heroTopAd = heroAdRefListAdapter.fromJson(reader)
        1 -> heroBottomAd = heroAdRefListAdapter.fromJson(reader)
        2 -> gqlLoyaltySummary = gqlLoyaltySummaryAdapter.fromJson(reader)
        3 -> gqlLoyaltyCard = gqlLoyaltyCardAdapter.fromJson(reader)
        // Unlike the nullable fields, an explicit JSON null here is an error; an absent key is
        // caught later by missingProperty.
        4 -> availableRewards = availableRewardsAdapter.fromJson(reader)
            ?: throw unexpectedNull("availableRewards", "availableLoyaltyRewards", reader)
        5 -> {
          gqlIssuedRewards = gqlIssuedRewardsAdapter.fromJson(reader)
              ?: throw unexpectedNull("gqlIssuedRewards", "issuedLoyaltyRewards", reader)
          // Clearing 0x20 records that issued rewards were read, so the default emptyList() must
          // not replace them.
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value keeps the reader aligned on the next name for unrecognized keys.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffdf is -1 with bit 0x20 cleared, so this branch runs only when issuedLoyaltyRewards
    // was present.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GraphqlLoyaltyDataQueryResponseData(
        heroTopAd,
        heroBottomAd,
        gqlLoyaltySummary,
        gqlLoyaltyCard,
        availableRewards ?: throw missingProperty("availableRewards", "availableLoyaltyRewards",
            reader),
        gqlIssuedRewards as List<GraphqlIssuedReward>
      )
    }
    // Looks up the constructor that takes the mask and marker as extra parameters.
    val localConstructor: Constructor<GraphqlLoyaltyDataQueryResponseData> =
        this.constructorRef ?: GraphqlLoyaltyDataQueryResponseData::class.java.getDeclaredConstructor(
        GraphqlAdRefList::class.java,
        GraphqlAdRefList::class.java,
        GraphqlLoyaltySummary::class.java,
        GraphqlLoyaltyCard::class.java,
        List::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // With mask0 still -1, bit 5 is set, so the constructor ignores the null gqlIssuedRewards and
    // uses emptyList().
    return localConstructor.newInstance(
      heroTopAd,
      heroBottomAd,
      gqlLoyaltySummary,
      gqlLoyaltyCard,
      availableRewards ?: throw missingProperty("availableRewards", "availableLoyaltyRewards",
          reader),
      gqlIssuedRewards,
      mask0,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Writes every field, including null ones, so a round trip keeps all six keys.
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyDataQueryResponseData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroTopAd")
    heroAdRefListAdapter.toJson(writer, value_.heroTopAd)
    writer.name("heroBottomAd")
    heroAdRefListAdapter.toJson(writer, value_.heroBottomAd)
    writer.name("loyaltySummary")
    gqlLoyaltySummaryAdapter.toJson(writer, value_.gqlLoyaltySummary)
    writer.name("loyaltyCard")
    gqlLoyaltyCardAdapter.toJson(writer, value_.gqlLoyaltyCard)
    writer.name("availableLoyaltyRewards")
    availableRewardsAdapter.toJson(writer, value_.availableRewards)
    writer.name("issuedLoyaltyRewards")
    gqlIssuedRewardsAdapter.toJson(writer, value_.gqlIssuedRewards)
    writer.endObject()
  }

  /**
   * The capacity 57 fits the built text exactly.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyDataQueryResponseData")
      append(')')
    }
}
