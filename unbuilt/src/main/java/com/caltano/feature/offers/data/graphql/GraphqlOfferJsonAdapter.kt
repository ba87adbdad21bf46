/*
 * Converts a GraphQL offer between JSON and the GraphqlOffer model using Moshi. The constructor
 * asks the supplied Moshi for one delegate adapter per field type, and both directions route each
 * field through these delegates. fromJson matches each key by its position in the options list,
 * keeps the value in a local, and builds the model only after the whole object is read. toJson
 * writes all 28 keys in a fixed order. The adapter keeps no state between calls beyond these
 * delegates.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlResourceImage
import java.time.OffsetDateTime
import offerdata.GraphqlOfferDecorator
import offerdata.GraphqlOfferParameters

/**
 * Generated Moshi adapter for [GraphqlOffer].
 */
class GraphqlOfferJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlOffer>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson rely on it, so inserting or reordering a name here shifts every later branch. For
     * example, "storeId" is at index 3, and index 3 is the only branch that lets a null through
     * unchecked.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "temporalStatus",
            "retailerDisplayCategoryIds", "storeId", "multipleUse", "maxRedeemCount",
            "popularity", "offerDescription", "shortDescription", "terms", "activeDate",
            "valueText", "expirationDate", "clipStartDate", "clipEndDate", "brand",
            "claimedCount", "maxTransactionRedeemCount", "isExclusive", "featured",
            "offerType", "offerValueType", "fundingType", "images", "shopperOffer",
            "decorators", "offerParameters", "sortGroups")

  /**
   * This adapter is shared by every required string field. It can return null, so each call site
   * checks the result with ?: instead of relying on the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
          "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(), "retailerDisplayCategoryIds")

  /**
   * storeId has its own String adapter because it is the one string field passed through without a
   * null check, so a JSON null or a missing key leaves the model's storeId null.
   */
  private val storeIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
          emptySet(), "storeId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
          emptySet(), "multipleUse")

  /**
   * Uses the boxed Integer type so a JSON null comes back as null. It is shared by maxRedeemCount,
   * claimedCount and maxTransactionRedeemCount, none of which is checked for null.
   */
  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
          emptySet(), "maxRedeemCount")

  /**
   * Uses the boxed Float type so popularity can be null, in the same way as the integer fields.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
          emptySet(), "popularity")

  /**
   * Moshi has no built-in java.time support, so the Moshi instance passed in must already be able
   * to supply an OffsetDateTime adapter, or construction throws. It serves all four date fields,
   * and each of them is required.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
          emptySet(), "activeDate")

  private val imageListAdapter: JsonAdapter<List<GraphqlResourceImage>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlResourceImage::class.java),
          emptySet(), "images")

  /**
   * shopperOffer, decorators and offerParameters are optional. A JSON null or an absent key leaves
   * them null in the model.
   */
  private val shopperOfferAdapter: JsonAdapter<GraphqlShopperOffer> = moshi.adapter(GraphqlShopperOffer::class.java,
          emptySet(), "shopperOffer")

  private val decoratorListAdapter: JsonAdapter<List<GraphqlOfferDecorator>> = moshi.adapter(Types.newParameterizedType(List::class.java,
          GraphqlOfferDecorator::class.java), emptySet(), "decorators")

  private val offerParametersAdapter: JsonAdapter<GraphqlOfferParameters> = moshi.adapter(GraphqlOfferParameters::class.java,
          emptySet(), "offerParameters")

  /**
   * sortGroups is required even though its element type is resolved the same way as the optional
   * lists.
   */
  private val sortGroupListAdapter: JsonAdapter<List<GraphqlSortGroup>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlSortGroup::class.java), emptySet(), "sortGroups")

    /**
     * The initial capacity 34 is the exact output length: "GeneratedJsonAdapter(" has 21
     * characters, "GraphqlOffer" has 12, and ")" has 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GraphqlOffer").append(')')
    }

    /**
     * Keys may arrive in any order. A required key that is present but null throws as soon as it
     * is read, through Util.unexpectedNull. A required key that never appears throws only after the whole
     * object is consumed, through Util.missingProperty.
     */
    override fun fromJson(reader: JsonReader): GraphqlOffer {
        // Throws if the current token is not an object, so a top-level array or a primitive is
        // rejected before any field is read.
        reader.beginObject()

        // For required fields, null in these locals means the key has not been seen. A present key
        // holding JSON null has already thrown. For optional fields, an absent key and an explicit
        // null end up the same.
        var id: String? = null

        var temporalStatus: String? = null

        var retailerDisplayCategoryIds: List<String>? = null

        var storeId: String? = null

        var multipleUse: Boolean? = null

        var maxRedeemCount: Int? = null

        var popularity: Float? = null

        var offerDescription: String? = null

        var shortDescription: String? = null

        var terms: String? = null

        var activeDate: OffsetDateTime? = null

        var valueText: String? = null

        var expirationDate: OffsetDateTime? = null

        var clipStartDate: OffsetDateTime? = null

        var clipEndDate: OffsetDateTime? = null

        var brand: String? = null

        var claimedCount: Int? = null

        var maxTransactionRedeemCount: Int? = null

        var isExclusive: Boolean? = null

        var featured: Boolean? = null

        var offerType: String? = null

        var offerValueType: String? = null

        var fundingType: String? = null

        var images: List<GraphqlResourceImage>? = null

        var shopperOffer: GraphqlShopperOffer? = null

        var decorators: List<GraphqlOfferDecorator>? = null

        var offerParameters: GraphqlOfferParameters? = null

        var sortGroups: List<GraphqlSortGroup>? = null


        // If a key appears twice, the later value overwrites the earlier one. For example,
        // {"id":"a","id":"b"} yields id "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is dropped together with its value, so unknown server
                    // fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // Given "id": null, the adapter returns null and unexpectedNull throws at once,
                // naming the JSON key and the property.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> temporalStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temporalStatus", "temporalStatus", reader)
                2 -> retailerDisplayCategoryIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retailerDisplayCategoryIds", "retailerDisplayCategoryIds", reader)
                // storeId takes no null check, so "storeId": null is accepted.
                3 -> storeId = storeIdAdapter.fromJson(reader)
                4 -> multipleUse = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("multipleUse", "multipleUse", reader)
                // The nullable integer and float fields are assigned as read, so a null from the
                // JSON passes through unchecked.
                5 -> maxRedeemCount = nullableIntegerAdapter.fromJson(reader)
                6 -> popularity = nullableFloatAdapter.fromJson(reader)
                7 -> offerDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerDescription", "offerDescription", reader)
                8 -> shortDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortDescription", "shortDescription", reader)
                9 -> terms = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terms",
                        "terms", reader)
                10 -> activeDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeDate", "activeDate", reader)
                11 -> valueText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valueText", "valueText", reader)
                12 -> expirationDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expirationDate", "expirationDate", reader)
                13 -> clipStartDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clipStartDate", "clipStartDate", reader)
                14 -> clipEndDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clipEndDate", "clipEndDate", reader)
                15 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
                        "brand", reader)
                16 -> claimedCount = nullableIntegerAdapter.fromJson(reader)
                17 -> maxTransactionRedeemCount = nullableIntegerAdapter.fromJson(reader)
                18 -> isExclusive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExclusive", "isExclusive", reader)
                19 -> featured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("featured", "featured", reader)
                20 -> offerType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerType", "offerType", reader)
                21 -> offerValueType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("offerValueType", "offerValueType",
                                reader)
                22 -> fundingType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fundingType", "fundingType", reader)
                23 -> images = imageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
                // These three optional fields take whatever the nested adapter returns, including
                // null.
                24 -> shopperOffer = shopperOfferAdapter.fromJson(reader)
                25 -> decorators = decoratorListAdapter.fromJson(reader)
                26 -> offerParameters = offerParametersAdapter.fromJson(reader)
                27 -> sortGroups = sortGroupListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sortGroups", "sortGroups", reader)
                else -> {
                    //No-op
                }
            }
        }

        // Consumes the closing brace so the reader is positioned after this object for the caller.
        reader.endObject()

        // Each required local is checked here. The first one still null throws missingProperty,
        // which stops construction at that field. Optional fields pass their locals through as
        // they are.
        return GraphqlOffer(id = id ?: throw Util.missingProperty("id", "id", reader),
                temporalStatus = temporalStatus ?: throw Util.missingProperty("temporalStatus",
                        "temporalStatus", reader), retailerDisplayCategoryIds =
                retailerDisplayCategoryIds ?: throw Util.missingProperty("retailerDisplayCategoryIds", "retailerDisplayCategoryIds", reader),
                storeId = storeId,
                multipleUse = multipleUse ?: throw Util.missingProperty("multipleUse",
                        "multipleUse", reader), maxRedeemCount =
                maxRedeemCount, popularity = popularity, offerDescription =
                offerDescription ?: throw Util.missingProperty("offerDescription", "offerDescription", reader),
                shortDescription = shortDescription ?: throw Util.missingProperty("shortDescription",
                        "shortDescription", reader), terms = terms ?: throw Util.missingProperty("terms",
                        "terms", reader), activeDate = activeDate ?: throw Util.missingProperty("activeDate", "activeDate", reader),
                valueText = valueText ?: throw Util.missingProperty("valueText", "valueText", reader),
                expirationDate = expirationDate ?: throw Util.missingProperty("expirationDate", "expirationDate", reader),
                clipStartDate = clipStartDate ?: throw Util.missingProperty("clipStartDate",
                        "clipStartDate", reader), clipEndDate = clipEndDate
                ?: throw Util.missingProperty("clipEndDate", "clipEndDate", reader),
                brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
                claimedCount = claimedCount, maxTransactionRedeemCount =
                maxTransactionRedeemCount, isExclusive = isExclusive ?: throw Util.missingProperty("isExclusive", "isExclusive", reader),
                featured = featured ?: throw Util.missingProperty("featured", "featured",
                        reader), offerType = offerType ?: throw Util.missingProperty("offerType",
                        "offerType", reader), offerValueType = offerValueType
                ?: throw Util.missingProperty("offerValueType", "offerValueType", reader),
                fundingType = fundingType ?: throw Util.missingProperty("fundingType",
                        "fundingType", reader), images = images ?: throw Util.missingProperty("images",
                        "images", reader), shopperOffer = shopperOffer,
                decorators = decorators, offerParameters = offerParameters,
                sortGroups = sortGroups ?: throw Util.missingProperty("sortGroups",
                        "sortGroups", reader))
    }

    /**
     * Writes keys in the same order as the options list, so output from this method can be read
     * back by fromJson.
     */
    override fun toJson(writer: JsonWriter, offer: GraphqlOffer?) {
        // Null offers are rejected here. Callers that need to write a null must go through
        // nullSafe().
        if (offer == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, offer.id)

        writer.name("temporalStatus")
        stringAdapter.toJson(writer, offer.temporalStatus)

        writer.name("retailerDisplayCategoryIds")
        listOfStringAdapter.toJson(writer, offer.retailerDisplayCategoryIds)

        writer.name("storeId")
        // storeId and the other nullable fields may write a JSON null. Whether their names appear
        // then depends on the writer's serializeNulls setting.
        storeIdAdapter.toJson(writer, offer.storeId)

        writer.name("multipleUse")
        booleanAdapter.toJson(writer, offer.multipleUse)

        writer.name("maxRedeemCount")
        nullableIntegerAdapter.toJson(writer, offer.maxRedeemCount)

        writer.name("popularity")
        nullableFloatAdapter.toJson(writer, offer.popularity)

        writer.name("offerDescription")
        stringAdapter.toJson(writer, offer.offerDescription)

        writer.name("shortDescription")
        stringAdapter.toJson(writer, offer.shortDescription)

        writer.name("terms")
        stringAdapter.toJson(writer, offer.terms)

        writer.name("activeDate")
        offsetDateTimeAdapter.toJson(writer, offer.activeDate)

        writer.name("valueText")
        stringAdapter.toJson(writer, offer.valueText)

        writer.name("expirationDate")
        offsetDateTimeAdapter.toJson(writer, offer.expirationDate)

        writer.name("clipStartDate")
        offsetDateTimeAdapter.toJson(writer, offer.clipStartDate)

        writer.name("clipEndDate")
        offsetDateTimeAdapter.toJson(writer, offer.clipEndDate)

        writer.name("brand")
        stringAdapter.toJson(writer, offer.brand)

        writer.name("claimedCount")
        nullableIntegerAdapter.toJson(writer, offer.claimedCount)

        writer.name("maxTransactionRedeemCount")
        nullableIntegerAdapter.toJson(writer, offer.maxTransactionRedeemCount)

        writer.name("isExclusive")
        booleanAdapter.toJson(writer, offer.isExclusive)

        writer.name("featured")
        booleanAdapter.toJson(writer, offer.featured)

        writer.name("offerType")
        stringAdapter.toJson(writer, offer.offerType)

        writer.name("offerValueType")
        stringAdapter.toJson(writer, offer.offerValueType)

        writer.name("fundingType")
        stringAdapter.toJson(writer, offer.fundingType)

        writer.name("images")
        imageListAdapter.toJson(writer, offer.images)

        writer.name("shopperOffer")
        // A null shopperOffer, decorators or offerParameters is handed to the nested adapter,
        // which is then responsible for writing it.
        shopperOfferAdapter.toJson(writer, offer.shopperOffer)

        writer.name("decorators")
        decoratorListAdapter.toJson(writer, offer.decorators)

        writer.name("offerParameters")
        offerParametersAdapter.toJson(writer, offer.offerParameters)

        writer.name("sortGroups")
        sortGroupListAdapter.toJson(writer, offer.sortGroups)

        // Closes the object opened above. Every beginObject must be matched here, or the writer is
        // left in an invalid nesting state.
        writer.endObject()
    }
}
