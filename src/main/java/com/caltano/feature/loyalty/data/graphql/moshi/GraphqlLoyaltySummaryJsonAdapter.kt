/*
 * Parses and writes the loyalty summary JSON object for GraphqlLoyaltySummary. fromJson reads the
 * fields into locals and records in mask0 whether issuedRewards appeared. It then calls either the
 * plain constructor or a reflectively found Kotlin default-argument constructor, so that an absent
 * issuedRewards gets its emptyList default. The reflective constructor is looked up once and
 * cached in constructorRef. toJson writes all five keys in a fixed order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class GraphqlLoyaltySummaryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltySummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("availablePoints",
      "issuedRewards", "ledgerVersion", "lifetimeSavingsCents", "summaryPoints")

  /**
   * Backs both availablePoints and lifetimeSavingsCents; both accept null, so neither field is
   * null-checked when read.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "points")

  private val listOfGraphqlIssuedRewardAdapter: JsonAdapter<List<GraphqlIssuedReward>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlIssuedReward::class.java),
      emptySet(), "issuedRewards")

  /**
   * Primitive long adapter; a JSON null for ledgerVersion triggers unexpectedNull below.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "ledgerVersion")

  private val listOfGraphqlLoyaltySummaryPointsAdapter: JsonAdapter<List<GraphqlLoyaltySummaryPoints>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphqlLoyaltySummaryPoints::class.java), emptySet(), "summaryPoints")

  @Volatile
  private var constructorRef: Constructor<GraphqlLoyaltySummary>? = null

  override fun fromJson(reader: JsonReader): GraphqlLoyaltySummary {
    // Bit 1 is cleared once issuedRewards, which has a default value, has been read.
    var mask0 = -1
    var points: Int? = null
    var issuedRewards: List<GraphqlIssuedReward>? = null
    var ledgerVersion: Long? = null
    var lifetimeSavingsCents: Int? = null
    var summaryPoints: List<GraphqlLoyaltySummaryPoints>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> points = intAdapter.fromJson(reader)
        1 -> {
          // An explicit null is rejected rather than replaced by the empty default; only an absent
          // key gets the default.
          issuedRewards = listOfGraphqlIssuedRewardAdapter.fromJson(reader) ?: throw
              unexpectedNull("issuedRewards", "issuedRewards", reader)
          // 2.inv() has every bit set except bit 1, so mask0 goes from -1 to -3.
          mask0 = mask0 and 2.inv()
        }
        2 -> ledgerVersion = longAdapter.fromJson(reader) ?: throw unexpectedNull("ledgerVersion",
            "ledgerVersion", reader)
        3 -> lifetimeSavingsCents = intAdapter.fromJson(reader)
        4 -> summaryPoints = listOfGraphqlLoyaltySummaryPointsAdapter.fromJson(reader) ?: throw
            unexpectedNull("summaryPoints", "summaryPoints", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if issuedRewards was read, mask0 is -3, which equals 2.inv(), and the cast below
    // cannot fail; if it was absent, mask0 stays -1 and the else branch runs.
    if (mask0 == 2.inv()) {
      // Every parameter with a default value was present, so the primary constructor is used.
      return GraphqlLoyaltySummary(
          points = points,
          issuedRewards = issuedRewards as List<GraphqlIssuedReward>,
          ledgerVersion = ledgerVersion ?: throw missingProperty("ledgerVersion",
              "ledgerVersion", reader),
          lifetimeSavingsInCents = lifetimeSavingsCents,
          summaryPoints = summaryPoints ?: throw missingProperty("summaryPoints",
              "summaryPoints", reader)
      )
    } else {
      // The parameter types mirror the five properties, followed by an int mask and the marker
      // class; bit 1 still set in mask0 makes this constructor substitute emptyList() for the null
      // issuedRewards passed below.
      val localConstructor: Constructor<GraphqlLoyaltySummary> = this.constructorRef ?:
          GraphqlLoyaltySummary::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          List::class.java, Long::class.javaPrimitiveType, Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The required ledgerVersion and summaryPoints are checked as the arguments are built, so a
      // missing one throws before the reflective call.
      return localConstructor.newInstance(
          points,
          issuedRewards,
          ledgerVersion ?: throw missingProperty("ledgerVersion", "ledgerVersion", reader),
          lifetimeSavingsCents,
          summaryPoints ?: throw missingProperty("summaryPoints", "summaryPoints", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GraphqlLoyaltySummary?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("availablePoints")
    intAdapter.toJson(writer, value.points)
    writer.name("issuedRewards")
    listOfGraphqlIssuedRewardAdapter.toJson(writer, value.issuedRewards)
    writer.name("ledgerVersion")
    longAdapter.toJson(writer, value.ledgerVersion)
    writer.name("lifetimeSavingsCents")
    intAdapter.toJson(writer, value.lifetimeSavingsInCents)
    writer.name("summaryPoints")
    listOfGraphqlLoyaltySummaryPointsAdapter.toJson(writer, value.summaryPoints)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the text built below: 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltySummary").append(')')
    }
}
