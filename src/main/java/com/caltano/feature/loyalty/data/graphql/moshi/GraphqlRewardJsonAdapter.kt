/*
 * Converts GraphqlReward to and from JSON through Moshi's streaming API, passing the nested lists
 * and prices to adapters from the Moshi instance. fromJson gathers each key into locals, skips
 * unknown keys, and builds the object after the closing brace. brand and status have Kotlin
 * defaults, so fromJson records in a bitmask which of them were seen. If both were seen, it calls
 * the normal constructor. Otherwise it calls the default-argument constructor through reflection
 * and passes the mask, so any absent one gets its default.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class GraphqlRewardJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlReward>() {
  /**
   * selectName returns positions in this order, and these must match the branch numbers in
   * fromJson. Mask bits follow the constructor parameter order, which lines up with this list:
   * brand is bit 0 and status is bit 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brand", "description",
      "displayName", "images", "pluPrices", "pointCost", "rewardId", "termsAndConditions",
      "status")

  /**
   * Declared nullable so that a JSON null for brand is kept as null instead of being rejected.
   */
  private val brandAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "brand")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val rewardImagesAdapter: JsonAdapter<List<GraphqlRewardImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlRewardImage::class.java), emptySet(), "rewardImages")

  private val pluPricesAdapter: JsonAdapter<List<GraphqlClientPriceRowData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlClientPriceRowData::class.java), emptySet(),
      "pluPrices")

  private val pointCostAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "pointCost")

  /**
   * Holds the default-argument constructor, found by reflection the first time a fallback is
   * needed and then reused. It is volatile so a value stored by one thread is visible to other
   * threads.
   */
  @Volatile
  private var constructorRef: Constructor<GraphqlReward>? = null

  /**
   * 35 is the exact length of "GeneratedJsonAdapter(GraphqlReward)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GraphqlReward").append(')')
  }

  public override fun fromJson(reader: JsonReader): GraphqlReward {
      var brand: String? = null
      var description: String? = null
      var displayName: String? = null
      var rewardImages: List<GraphqlRewardImage>? = null
      var pluPrices: List<GraphqlClientPriceRowData>? = null
      var pointCost: Int? = null
      var rewardId: String? = null
      var termsAndConditions: String? = null
      var statusStr: String? = null
      // All bits start set, and each bit is cleared when its defaulted parameter is read. A set
      // bit tells the default-argument constructor to use that parameter's default.
      var mask: Int = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  brand = brandAdapter.fromJson(reader)
                  // Cleared even when the value is a JSON null, because an explicit null still
                  // counts as given.
                  mask = mask and 1.inv()
              }
              1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                  "description", reader)
              2 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
                  "displayName", reader)
              3 -> rewardImages = rewardImagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "rewardImages", "images", reader)
              4 -> pluPrices = pluPricesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pluPrices",
                  "pluPrices", reader)
              5 -> pointCost = pointCostAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointCost",
                  "pointCost", reader)
              6 -> rewardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardId", "rewardId",
                  reader)
              7 -> termsAndConditions = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "termsAndConditions", "termsAndConditions", reader)
              8 -> {
                  statusStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusStr",
                      "status", reader)
                  // Cleared only after a non-null string has been read, because a null throws
                  // first.
                  mask = mask and 0x100.inv()
              }
          }
      }
      reader.endObject()
      // 0xfffffefe is -1 with bits 0 and 8 cleared, meaning both brand and status appeared. If
      // status is absent, bit 8 stays set, the mask is 0xfffffffe, and control falls through to
      // the reflective path. The cast of statusStr depends on it being non-null whenever bit 8 is
      // clear.
      if (mask == 0xfffffefe.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          return GraphqlReward(
              brand = brand,
              description = description ?: throw Util.missingProperty("description", "description", reader),
              displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
              rewardImages = rewardImages ?: throw Util.missingProperty("rewardImages", "images", reader),
              pluPrices = pluPrices ?: throw Util.missingProperty("pluPrices", "pluPrices", reader),
              pointCost = pointCost ?: throw Util.missingProperty("pointCost", "pointCost", reader),
              rewardId = rewardId ?: throw Util.missingProperty("rewardId", "rewardId", reader),
              termsAndConditions = termsAndConditions ?: throw Util.missingProperty("termsAndConditions",
                  "termsAndConditions", reader),
              statusStr = statusStr as String
          )
      }
      // The parameter list mirrors the primary constructor, then adds an int mask and the marker
      // type. The Int parameters use the primitive class so the JVM signature matches.
      val localConstructor: Constructor<GraphqlReward> = this.constructorRef ?:
          GraphqlReward::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java,
              List::class.java, List::class.java, Int::class.javaPrimitiveType, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // statusStr may be null here. With its mask bit set, the constructor ignores it and uses
      // RewardStatus.defaultStatus().asString(). The marker argument is always null.
      return localConstructor.newInstance(
          brand,
          description ?: throw Util.missingProperty("description", "description", reader),
          displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          rewardImages ?: throw Util.missingProperty("rewardImages", "images", reader),
          pluPrices ?: throw Util.missingProperty("pluPrices", "pluPrices", reader),
          pointCost ?: throw Util.missingProperty("pointCost", "pointCost", reader),
          rewardId ?: throw Util.missingProperty("rewardId", "rewardId", reader),
          termsAndConditions ?: throw Util.missingProperty("termsAndConditions",
              "termsAndConditions", reader),
          statusStr,
          mask,
          /* DefaultConstructorMarker */ null
      )
  }

  /**
   * Writes brand through the nullable adapter even when it is null, and always writes status. A
   * reward read without a status is therefore written back with its default status spelled out.
   */
  public override fun toJson(writer: JsonWriter, reward: GraphqlReward?) {
      if (reward == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("brand")
      brandAdapter.toJson(writer, reward.brand)
      writer.name("description")
      stringAdapter.toJson(writer, reward.description)
      writer.name("displayName")
      stringAdapter.toJson(writer, reward.displayName)
      writer.name("images")
      rewardImagesAdapter.toJson(writer, reward.rewardImages)
      writer.name("pluPrices")
      pluPricesAdapter.toJson(writer, reward.pluPrices)
      writer.name("pointCost")
      pointCostAdapter.toJson(writer, reward.pointCost)
      writer.name("rewardId")
      stringAdapter.toJson(writer, reward.rewardId)
      writer.name("termsAndConditions")
      stringAdapter.toJson(writer, reward.termsAndConditions)
      writer.name("status")
      stringAdapter.toJson(writer, reward.statusStr)
      writer.endObject()
  }
}
