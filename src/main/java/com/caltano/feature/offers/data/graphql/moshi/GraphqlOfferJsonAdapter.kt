/*
 * Converts a JSON object to and from a GraphqlOffer. fromJson walks the object's keys once and
 * matches each against a fixed table of 28 names. It decodes each value with one of the delegate
 * adapters held as fields, then builds the offer, throwing if any non-nullable property was never
 * seen. toJson writes the same 28 keys in table order with the same delegates, so fromJson can
 * read its output back. The delegates are fetched from the Moshi instance once, at construction,
 * and reused across calls.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.caltano.framework.types.graphql.GraphqlResourceImage
import offers.Decorator
import offers.OfferParameters

/**
 * Uses the Moshi instance only to look up delegate adapters and keeps no per-call state, since
 * fromJson holds all partial values in locals.
 */
class GraphqlOfferJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlOffer>() {
  /**
   * The position of each name here is the number selectName returns, and the when branches in
   * fromJson rely on that order. Inserting a name in the middle would shift every later index and
   * route values to the wrong properties. These are JSON keys, which differ from property names in
   * places, e.g. "featured" feeds isFeatured and "images" feeds _images.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "temporalStatus",
      "retailerDisplayCategoryIds", "storeId", "multipleUse", "maxRedeemCount", "popularity",
      "offerDescription", "shortDescription", "terms", "activeDate", "valueText", "expirationDate",
      "clipStartDate", "clipEndDate", "brand", "claimedCount", "maxTransactionRedeemCount",
      "isExclusive", "featured", "offerType", "offerValueType", "fundingType", "images",
      "shopperOffer", "decorators", "offerParameters", "sortGroups")

  /**
   * One delegate serves every required String property; if it returns null for a JSON null, the
   * caller turns that into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val retailerDisplayCategoryIdsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "retailerDisplayCategoryIds")

  /**
   * Same String type as stringAdapter but typed nullable, because storeId is the one String
   * property whose null is stored as is.
   */
  private val storeIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "storeId")

  /**
   * Shared by all three Boolean properties: multipleUse, isExclusive and featured.
   */
  private val multipleUseAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isMultipleUse")

  /**
   * Shared by the three optional Int properties maxRedeemCount, claimedCount and
   * maxTransactionRedeemCount; the boxed type lets a JSON null come back as null.
   */
  private val maxRedeemCountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxRedeemCount")

  private val popularityAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "popularity")

  private val imagesAdapter: JsonAdapter<List<GraphqlResourceImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlResourceImage::class.java),
          emptySet(), "_images")

  private val shopperOfferAdapter: JsonAdapter<GraphqlShopperOffer?> =
      moshi.adapter(GraphqlShopperOffer::class.java, emptySet(), "shopperOffer")

  private val decoratorsAdapter: JsonAdapter<List<Decorator>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Decorator::class.java), emptySet(),
          "decorators")

  private val offerParametersAdapter: JsonAdapter<OfferParameters> =
      moshi.adapter(OfferParameters::class.java, emptySet(), "offerParameters")

  private val sortGroupsAdapter: JsonAdapter<List<GraphqlSortGroup>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlSortGroup::class.java),
          emptySet(), "sortGroups")

  /**
   * The builder is sized for the 34 characters of the result: 20 for GeneratedJsonAdapter, 1 for
   * each parenthesis and 12 for GraphqlOffer.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("GraphqlOffer").append(')')
  }

  /**
   * Each local starts as null, so after the loop a null means the key was absent. A key that
   * appears twice overwrites the earlier value, so the last occurrence wins. Required properties
   * can fail in two ways: a present key with a JSON null throws unexpectedNull at once, and an
   * absent key throws missingProperty when the result is built.
   */
  override fun fromJson(reader: JsonReader): GraphqlOffer {
    var id: String? = null
    var temporalStatus: String? = null
    // Holds the retailerDisplayCategoryIds list despite its name.
    var name: List<String>? = null
    var storeId: String? = null
    var isMultipleUse: Boolean? = null
    var maxRedeemCount: Int? = null
    var popularity: Double? = null
    var offerDescription: String? = null
    var shortDescription: String? = null
    var terms: String? = null
    var activeDate: String? = null
    var valueText: String? = null
    var expirationDate: String? = null
    var clipStartDate: String? = null
    var clipEndDate: String? = null
    var brand: String? = null
    var claimedCount: Int? = null
    var maxTransactionRedeemCount: Int? = null
    var isExclusive: Boolean? = null
    var isFeatured: Boolean? = null
    var offerType: String? = null
    var offerValueType: String? = null
    var fundingType: String? = null
    var images: List<GraphqlResourceImage>? = null
    var shopperOffer: GraphqlShopperOffer? = null
    var decorators: List<Decorator>? = null
    var offerParameters: OfferParameters? = null
    var sortGroups: List<GraphqlSortGroup>? = null

    // Expects the reader to be positioned at the start of an object; any other token makes
    // beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 if it is not there; for example the
      // key "featured" yields 19 and lands in isFeatured.
      when (reader.selectName(options)) {
        // Error messages carry both the Kotlin property name and the JSON key, which differ for
        // activeDate (activeDateStr), multipleUse (isMultipleUse) and images (_images), among
        // others.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> temporalStatus = stringAdapter.fromJson(reader) ?: throw unexpectedNull("temporalStatus", "temporalStatus", reader)
        2 -> name = retailerDisplayCategoryIdsAdapter.fromJson(reader) ?: throw unexpectedNull("retailerDisplayCategoryIds", "retailerDisplayCategoryIds", reader)
        // Optional field: like maxRedeemCount, popularity, claimedCount and
        // maxTransactionRedeemCount, it keeps whatever the delegate returns, including null, with
        // no error.
        3 -> storeId = storeIdAdapter.fromJson(reader)
        4 -> isMultipleUse = multipleUseAdapter.fromJson(reader) ?: throw unexpectedNull("isMultipleUse", "multipleUse", reader)
        5 -> maxRedeemCount = maxRedeemCountAdapter.fromJson(reader)
        6 -> popularity = popularityAdapter.fromJson(reader)
        7 -> offerDescription = stringAdapter.fromJson(reader) ?: throw unexpectedNull("offerDescription", "offerDescription", reader)
        8 -> shortDescription = stringAdapter.fromJson(reader) ?: throw unexpectedNull("shortDescription", "shortDescription", reader)
        9 -> terms = stringAdapter.fromJson(reader) ?: throw unexpectedNull("terms", "terms", reader)
        10 -> activeDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("activeDateStr", "activeDate", reader)
        11 -> valueText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("valueText", "valueText", reader)
        12 -> expirationDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("expirationDateStr", "expirationDate", reader)
        13 -> clipStartDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clipStartDateStr", "clipStartDate", reader)
        14 -> clipEndDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clipEndDateStr", "clipEndDate", reader)
        15 -> brand = stringAdapter.fromJson(reader) ?: throw unexpectedNull("brand", "brand", reader)
        16 -> claimedCount = maxRedeemCountAdapter.fromJson(reader)
        17 -> maxTransactionRedeemCount = maxRedeemCountAdapter.fromJson(reader)
        18 -> isExclusive = multipleUseAdapter.fromJson(reader) ?: throw unexpectedNull("isExclusive", "isExclusive", reader)
        19 -> isFeatured = multipleUseAdapter.fromJson(reader) ?: throw unexpectedNull("isFeatured", "featured", reader)
        20 -> offerType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("offerType", "offerType", reader)
        21 -> offerValueType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("offerValueType", "offerValueType", reader)
        22 -> fundingType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fundingType", "fundingType", reader)
        23 -> images = imagesAdapter.fromJson(reader) ?: throw unexpectedNull("_images", "images", reader)
        // shopperOffer, decorators and offerParameters are the optional object-valued fields; they
        // may be null or absent without error.
        24 -> shopperOffer = shopperOfferAdapter.fromJson(reader)
        25 -> decorators = decoratorsAdapter.fromJson(reader)
        26 -> offerParameters = offerParametersAdapter.fromJson(reader)
        27 -> sortGroups = sortGroupsAdapter.fromJson(reader) ?: throw unexpectedNull("sortGroups", "sortGroups", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value too, including any nested object or array, keeps the reader aligned
          // on the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the caller's reader is left just after this object.
    reader.endObject()
    // Optional properties absent from the JSON stay null. For required ones, missingProperty
    // reports both names, e.g. a missing "images" key is reported as _images and images.
    return GraphqlOffer(
        id = id ?: throw missingProperty("id", "id", reader),
        temporalStatus = temporalStatus ?: throw missingProperty("temporalStatus", "temporalStatus", reader),
        retailerDisplayCategoryIds = name ?: throw missingProperty("retailerDisplayCategoryIds", "retailerDisplayCategoryIds", reader),
        storeId = storeId,
        isMultipleUse = isMultipleUse ?: throw missingProperty("isMultipleUse", "multipleUse", reader),
        maxRedeemCount = maxRedeemCount,
        popularity = popularity,
        offerDescription = offerDescription ?: throw missingProperty("offerDescription", "offerDescription", reader),
        shortDescription = shortDescription ?: throw missingProperty("shortDescription", "shortDescription", reader),
        terms = terms ?: throw missingProperty("terms", "terms", reader),
        activeDateStr = activeDate ?: throw missingProperty("activeDateStr", "activeDate", reader),
        valueText = valueText ?: throw missingProperty("valueText", "valueText", reader),
        expirationDateStr = expirationDate ?: throw missingProperty("expirationDateStr", "expirationDate", reader),
        clipStartDateStr = clipStartDate ?: throw missingProperty("clipStartDateStr", "clipStartDate", reader),
        clipEndDateStr = clipEndDate ?: throw missingProperty("clipEndDateStr", "clipEndDate", reader),
        brand = brand ?: throw missingProperty("brand", "brand", reader),
        claimedCount = claimedCount,
        maxTransactionRedeemCount = maxTransactionRedeemCount,
        isExclusive = isExclusive ?: throw missingProperty("isExclusive", "isExclusive", reader),
        isFeatured = isFeatured ?: throw missingProperty("isFeatured", "featured", reader),
        offerType = offerType ?: throw missingProperty("offerType", "offerType", reader),
        offerValueType = offerValueType ?: throw missingProperty("offerValueType", "offerValueType", reader),
        fundingType = fundingType ?: throw missingProperty("fundingType", "fundingType", reader),
        _images = images ?: throw missingProperty("_images", "images", reader),
        shopperOffer = shopperOffer,
        decorators = decorators,
        offerParameters = offerParameters,
        sortGroups = sortGroups ?: throw missingProperty("sortGroups", "sortGroups", reader)
    )
  }

  /**
   * Writes every property in the same order as the options table, using JSON keys rather than
   * property names.
   */
  override fun toJson(writer: JsonWriter, value: GraphqlOffer?) {
    // A null offer is rejected rather than written as JSON null, so callers that need null output
    // must wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("temporalStatus")
    stringAdapter.toJson(writer, value.temporalStatus)
    writer.name("retailerDisplayCategoryIds")
    retailerDisplayCategoryIdsAdapter.toJson(writer, value.retailerDisplayCategoryIds)
    writer.name("storeId")
    // Nullable values go to the delegates as is; whether a null is emitted as JSON null or its key
    // dropped depends on the writer's serializeNulls setting.
    storeIdAdapter.toJson(writer, value.storeId)
    writer.name("multipleUse")
    multipleUseAdapter.toJson(writer, value.isMultipleUse)
    writer.name("maxRedeemCount")
    maxRedeemCountAdapter.toJson(writer, value.maxRedeemCount)
    writer.name("popularity")
    popularityAdapter.toJson(writer, value.popularity)
    writer.name("offerDescription")
    stringAdapter.toJson(writer, value.offerDescription)
    writer.name("shortDescription")
    stringAdapter.toJson(writer, value.shortDescription)
    writer.name("terms")
    stringAdapter.toJson(writer, value.terms)
    writer.name("activeDate")
    stringAdapter.toJson(writer, value.activeDateStr)
    writer.name("valueText")
    stringAdapter.toJson(writer, value.valueText)
    writer.name("expirationDate")
    stringAdapter.toJson(writer, value.expirationDateStr)
    writer.name("clipStartDate")
    stringAdapter.toJson(writer, value.clipStartDateStr)
    writer.name("clipEndDate")
    stringAdapter.toJson(writer, value.clipEndDateStr)
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.name("claimedCount")
    maxRedeemCountAdapter.toJson(writer, value.claimedCount)
    writer.name("maxTransactionRedeemCount")
    maxRedeemCountAdapter.toJson(writer, value.maxTransactionRedeemCount)
    writer.name("isExclusive")
    multipleUseAdapter.toJson(writer, value.isExclusive)
    writer.name("featured")
    multipleUseAdapter.toJson(writer, value.isFeatured)
    writer.name("offerType")
    stringAdapter.toJson(writer, value.offerType)
    writer.name("offerValueType")
    stringAdapter.toJson(writer, value.offerValueType)
    writer.name("fundingType")
    stringAdapter.toJson(writer, value.fundingType)
    // The property _images is written under the key "images", the same key fromJson reads, so the
    // value round-trips.
    writer.name("images")
    imagesAdapter.toJson(writer, value._images)
    writer.name("shopperOffer")
    shopperOfferAdapter.toJson(writer, value.shopperOffer)
    writer.name("decorators")
    decoratorsAdapter.toJson(writer, value.decorators)
    writer.name("offerParameters")
    offerParametersAdapter.toJson(writer, value.offerParameters)
    writer.name("sortGroups")
    sortGroupsAdapter.toJson(writer, value.sortGroups)
    writer.endObject()
  }
}
