/*
 * Converts GraphqlClientPriceRowData to and from JSON objects with capitalized keys, using one
 * Moshi adapter per property type that is built once from the injected Moshi and shared by every
 * property of that type. Reading matches each key against a fixed options table, keeps values in
 * nullable locals, skips unknown keys, and builds the object only after the closing brace. As a
 * result, a required key with an explicit null fails at once, while a missing required key fails
 * only at the end. Writing emits all seventeen keys in one fixed order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("MemberVisibilityCanBePrivate")
class GraphqlClientPriceRowDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlClientPriceRowData>() {

  /**
   * selectName returns a position in this list, and the when branches 0 to 16 in fromJson depend
   * on this exact order, so adding or reordering a key means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "CatalogVersion",
    "EffectiveDate",
    "ExpirationDate",
    "ForAmount",
    "FulfillmentType",
    "OverrideAllOtherPricesForThisPlu",
    "PLUString",
    "Price",
    "PriceLevel",
    "PriceVersion",
    "QuantityLimit",
    "ShopperPriceType",
    "SplitPriceOfferPrice",
    "SplitPriceQuantityLimitIncludesAllItemsInCalculations",
    "SplitPriceSinglesAtRegularPrice",
    "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
    "StoreTaxRate"
  )

  /**
   * The trailing name only labels lookup errors. This one adapter reads and writes both
   * CatalogVersion and PLUString.
   */
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "catalogVersion")

  /**
   * javaObjectType asks for the boxed Double, so a JSON null can come back as Kotlin null instead
   * of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
    moshi.adapter(Double::class.javaObjectType, emptySet(), "effectiveDate")

  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "forAmount")

  /**
   * javaPrimitiveType selects the primitive adapter, which is meant for values that must not be
   * null. The same adapter serves FulfillmentType, PriceLevel and ShopperPriceType.
   */
  private val byteAdapter: JsonAdapter<Byte> =
    moshi.adapter(Byte::class.javaPrimitiveType!!, emptySet(), "fulfillmentType")

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "overrideAllOtherPricesForThisPlu")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "price")

  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "priceVersion")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "quantityLimit")

  /**
   * Example: {"PLUString":null,...} throws unexpectedNull as soon as that value is read. If
   * PLUString is left out entirely, the whole object is consumed first and missingProperty is
   * thrown at construction. A "Price": null, by contrast, just leaves price null.
   */
  override fun fromJson(reader: JsonReader): GraphqlClientPriceRowData {
    reader.beginObject()
    // Required properties also start as nullable locals, so null here means "not seen yet" until
    // the constructor call checks them.
    var catalogVersion: String? = null
    var effectiveDate: Double? = null
    var expirationDate: Double? = null
    var forAmount: Int? = null
    var fulfillmentType: Byte? = null
    var overrideAllOtherPricesForThisPlu: Boolean? = null
    var pluString: String? = null
    var price: String? = null
    var priceLevel: Byte? = null
    var priceVersion: Long? = null
    var quantityLimit: Int? = null
    var shopperPriceType: Byte? = null
    var splitPriceOfferPrice: String? = null
    var splitPriceQuantityLimitIncludesAllItemsInCalculations: Boolean? = null
    var splitPriceSinglesAtRegularPrice: Boolean? = null
    var splitPriceSinglesOverSplitPriceQuantityAtRegularPrice: Boolean? = null
    var storeTaxRate: String? = null

    while (reader.hasNext()) {
      // Returns the matching index from options, or -1 for a name not in the table. If a key
      // appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown property: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The elvis turns an explicit JSON null into a JsonDataException that names both the
          // Kotlin property and the JSON key.
          catalogVersion = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "catalogVersion",
              "CatalogVersion",
              reader
            )
        }
        // For optional fields, an explicit null and an absent key give the same result, and no
        // error is raised.
        1 ->
          effectiveDate = nullableDoubleAdapter.fromJson(reader)
        2 ->
          expirationDate = nullableDoubleAdapter.fromJson(reader)
        3 ->
          forAmount = nullableIntAdapter.fromJson(reader)
        4 -> {
          fulfillmentType = byteAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "fulfillmentType",
              "FulfillmentType",
              reader
            )
        }
        5 -> {
          overrideAllOtherPricesForThisPlu = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "overrideAllOtherPricesForThisPlu",
              "OverrideAllOtherPricesForThisPlu",
              reader
            )
        }
        6 -> {
          pluString = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "pluString",
              "PLUString",
              reader
            )
        }
        7 ->
          price = nullableStringAdapter.fromJson(reader)
        8 -> {
          priceLevel = byteAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "priceLevel",
              "PriceLevel",
              reader
            )
        }
        9 -> {
          priceVersion = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "priceVersion",
              "PriceVersion",
              reader
            )
        }
        10 -> {
          quantityLimit = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "quantityLimit",
              "QuantityLimit",
              reader
            )
        }
        11 -> {
          shopperPriceType = byteAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull(
              "shopperPriceType",
              "ShopperPriceType",
              reader
            )
        }
        12 ->
          splitPriceOfferPrice = nullableStringAdapter.fromJson(reader)
        13 -> {
          splitPriceQuantityLimitIncludesAllItemsInCalculations =
            booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull(
                "splitPriceQuantityLimitIncludesAllItemsInCalculations",
                "SplitPriceQuantityLimitIncludesAllItemsInCalculations",
                reader
              )
        }
        14 -> {
          splitPriceSinglesAtRegularPrice =
            booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull(
                "splitPriceSinglesAtRegularPrice",
                "SplitPriceSinglesAtRegularPrice",
                reader
              )
        }
        15 -> {
          splitPriceSinglesOverSplitPriceQuantityAtRegularPrice =
            booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull(
                "splitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
                "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
                reader
              )
        }
        // The JSON key StoreTaxRate lands in storeTaxRate, which is passed on below as
        // storeTaxRateDisplayAmount.
        16 ->
          storeTaxRate = nullableStringAdapter.fromJson(reader)
      }
    }
    // Consumes the closing brace, so the reader is positioned after this object when the
    // constructor checks run.
    reader.endObject()

    // Named arguments are evaluated in the order written, so the first absent required key in this
    // order is the one reported. For example, missing both PriceLevel and QuantityLimit reports
    // PriceLevel.
    return GraphqlClientPriceRowData(
      catalogVersion = catalogVersion ?:
        throw Util.missingProperty("catalogVersion", "CatalogVersion", reader),
      effectiveDate = effectiveDate,
      expirationDate = expirationDate,
      forAmount = forAmount,
      fulfillmentType = fulfillmentType ?:
        throw Util.missingProperty("fulfillmentType", "FulfillmentType", reader),
      overrideAllOtherPricesForThisPlu =
        overrideAllOtherPricesForThisPlu ?: throw Util.missingProperty(
          "overrideAllOtherPricesForThisPlu",
          "OverrideAllOtherPricesForThisPlu",
          reader
        ),
      pluString =
        pluString ?: throw Util.missingProperty("pluString", "PLUString", reader),
      price = price,
      priceLevel = priceLevel ?:
        throw Util.missingProperty("priceLevel", "PriceLevel", reader),
      priceVersion = priceVersion ?:
        throw Util.missingProperty("priceVersion", "PriceVersion", reader),
      quantityLimit = quantityLimit ?:
        throw Util.missingProperty("quantityLimit", "QuantityLimit", reader),
      shopperPriceType = shopperPriceType ?:
        throw Util.missingProperty("shopperPriceType", "ShopperPriceType", reader),
      splitPriceOfferPrice = splitPriceOfferPrice,
      splitPriceQuantityLimitIncludesAllItemsInCalculations =
        splitPriceQuantityLimitIncludesAllItemsInCalculations
          ?: throw Util.missingProperty(
            "splitPriceQuantityLimitIncludesAllItemsInCalculations",
            "SplitPriceQuantityLimitIncludesAllItemsInCalculations",
            reader
          ),
      splitPriceSinglesAtRegularPrice =
        splitPriceSinglesAtRegularPrice
          ?: throw Util.missingProperty(
            "splitPriceSinglesAtRegularPrice",
            "SplitPriceSinglesAtRegularPrice",
            reader
          ),
      splitPriceSinglesOverSplitPriceQuantityAtRegularPrice =
      splitPriceSinglesOverSplitPriceQuantityAtRegularPrice
          ?: throw Util.missingProperty(
            "splitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
            "SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice",
            reader
          ),
      storeTaxRateDisplayAmount = storeTaxRate
    )
  }

  /**
   * A null row is rejected outright. Callers that need to write null must use nullSafe() on this
   * adapter, as the message says.
   */
  override fun toJson(writer: JsonWriter, value: GraphqlClientPriceRowData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Key names and order mirror options, so fromJson reads back an object written here. Null
    // optional values are passed to their adapters, which write JSON null; Moshi's JsonWriter
    // drops that null together with its name unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("CatalogVersion")
    stringAdapter.toJson(writer, value.catalogVersion)
    writer.name("EffectiveDate")
    nullableDoubleAdapter.toJson(writer, value.effectiveDate)
    writer.name("ExpirationDate")
    nullableDoubleAdapter.toJson(writer, value.expirationDate)
    writer.name("ForAmount")
    nullableIntAdapter.toJson(writer, value.forAmount)
    writer.name("FulfillmentType")
    byteAdapter.toJson(writer, value.fulfillmentType)
    writer.name("OverrideAllOtherPricesForThisPlu")
    booleanAdapter.toJson(writer, value.overrideAllOtherPricesForThisPlu)
    writer.name("PLUString")
    stringAdapter.toJson(writer, value.pluString)
    writer.name("Price")
    nullableStringAdapter.toJson(writer, value.price)
    writer.name("PriceLevel")
    byteAdapter.toJson(writer, value.priceLevel)
    writer.name("PriceVersion")
    longAdapter.toJson(writer, value.priceVersion)
    writer.name("QuantityLimit")
    intAdapter.toJson(writer, value.quantityLimit)
    writer.name("ShopperPriceType")
    byteAdapter.toJson(writer, value.shopperPriceType)
    writer.name("SplitPriceOfferPrice")
    nullableStringAdapter.toJson(writer, value.splitPriceOfferPrice)
    writer.name("SplitPriceQuantityLimitIncludesAllItemsInCalculations")
    booleanAdapter.toJson(writer, value.splitPriceQuantityLimitIncludesAllItemsInCalculations)
    writer.name("SplitPriceSinglesAtRegularPrice")
    booleanAdapter.toJson(writer, value.splitPriceSinglesAtRegularPrice)
    writer.name("SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice")
    booleanAdapter.toJson(writer, value.splitPriceSinglesOverSplitPriceQuantityAtRegularPrice)
    writer.name("StoreTaxRate")
    nullableStringAdapter.toJson(writer, value.storeTaxRateDisplayAmount)
    writer.endObject()
  }

  override fun toString(): String {
    // 47 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 25 for the
    // class name and 1 for the closing parenthesis.
    return buildString(47) {
      append("GeneratedJsonAdapter(")
      append("GraphqlClientPriceRowData")
      append(')')
    }
  }
}
