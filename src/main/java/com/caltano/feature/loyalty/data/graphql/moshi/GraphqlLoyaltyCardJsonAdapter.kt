/*
 * Converts GraphqlLoyaltyCard to and from a JSON object for Moshi. One String adapter serves all
 * four fields, since none of them may be null. fromJson reads keys by their index in options and
 * records in bit 0 of mask0 whether barcodeType was present. It then picks the primary constructor
 * or the reflective defaults constructor accordingly. toJson writes the four fields back in
 * declaration order.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class GraphqlLoyaltyCardJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlLoyaltyCard>() {
  /**
   * Index order here must line up with branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("barcodeType", "loyaltyId",
      "payload", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "barcodeSymbologyStr")

  /**
   * Looked up once on the first card without barcodeType, then reused; volatile so other threads
   * see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<GraphqlLoyaltyCard>? = null

  override fun fromJson(reader: JsonReader): GraphqlLoyaltyCard {
    // Bit 0 stands for barcodeSymbologyStr, the first constructor parameter and the only one with
    // a default; reading it turns -1 into 0xfffffffe.
    var mask0 = -1
    var barcodeSymbologyStr: String? = null
    var loyaltyId: String? = null
    var payload: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          barcodeSymbologyStr = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("barcodeSymbologyStr", "barcodeType", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // loyaltyId, payload and name have no default, so an explicit null throws at once and an
        // absent key throws missingProperty after the object ends.
        1 -> loyaltyId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("loyaltyId",
            "loyaltyId", reader)
        2 -> payload = stringAdapter.fromJson(reader) ?: throw unexpectedNull("payload", "payload",
            reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when barcodeType appeared, so the plain constructor runs without reflection.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GraphqlLoyaltyCard(
          barcodeSymbologyStr as String,
          loyaltyId ?: throw missingProperty("loyaltyId", "loyaltyId", reader),
          payload ?: throw missingProperty("payload", "payload", reader),
          name ?: throw missingProperty("name", "name", reader))
    }
    // Some defaulted parameters are missing, so go through the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<GraphqlLoyaltyCard> = this.constructorRef ?:
        GraphqlLoyaltyCard::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // With bit 0 still set, Kotlin ignores the null barcodeSymbologyStr passed here and uses the
    // default symbology string; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        barcodeSymbologyStr,
        loyaltyId ?: throw missingProperty("loyaltyId", "loyaltyId", reader),
        payload ?: throw missingProperty("payload", "payload", reader),
        name ?: throw missingProperty("name", "name", reader),
        mask0,
        null
    )
  }

  /**
   * Each field is written under its JSON name, barcodeSymbologyStr as barcodeType, so output read
   * back by fromJson takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlLoyaltyCard?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcodeType")
    stringAdapter.toJson(writer, value_.barcodeSymbologyStr)
    writer.name("loyaltyId")
    stringAdapter.toJson(writer, value_.loyaltyId)
    writer.name("payload")
    stringAdapter.toJson(writer, value_.payload)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * Capacity 40 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltyCard").append(')') }
}
