/*
 * Reads and writes GraphqlIssuedReward as a JSON object for Moshi. fromJson matches each key
 * against the options table and stores each value in a local. It tracks in mask0 whether
 * barcodeType, the one defaulted field, appeared. It then calls the primary constructor when it
 * did, or otherwise the Kotlin defaults constructor found by reflection and cached in
 * constructorRef. toJson writes the eight properties back under their JSON names in a fixed order.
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

class GraphqlIssuedRewardJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlIssuedReward>() {
  /**
   * selectName returns a key's index in this list, so the order here must match branches 0 to 7 in
   * fromJson; keys not listed give -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("chainProvisioningStatus", "expiryDateTime", "requestedStoreId",
      "reward", "rewardInstanceId", "barcodeType", "scannablePayload", "storeProvisioningStatus")

  /**
   * Serves the fields that may be null; the non-null fields go through nonNullStringAdapter and
   * are null-checked after each read.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "chainStatus")

  private val rewardAdapter: JsonAdapter<GraphqlReward> = moshi.adapter(GraphqlReward::class.java,
      emptySet(), "reward")

  private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "rewardInstanceId")

  @Volatile
  private var constructorRef: Constructor<GraphqlIssuedReward>? = null

  override fun fromJson(reader: JsonReader): GraphqlIssuedReward {
    // Each set bit marks a defaulted constructor parameter that was not read; only bit 5 (0x20),
    // the sixth parameter barcodeSymbologyStr, is ever cleared, so reading barcodeType turns -1
    // into 0xffffffdf.
    var mask0 = -1
    var chainStatus: String? = null
    var expiryDateTime: String? = null
    var requestedStoreId: String? = null
    var reward: GraphqlReward? = null
    var rewardInstanceId: String? = null
    var barcodeSymbologyStr: String? = null
    var scannablePayloadStr: String? = null
    var storeStatus: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> chainStatus = stringAdapter.fromJson(reader)
        1 -> expiryDateTime = stringAdapter.fromJson(reader)
        2 -> requestedStoreId = stringAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails here with unexpectedNull, while an
        // absent key leaves the local null and fails later with missingProperty.
        3 -> reward = rewardAdapter.fromJson(reader) ?: throw unexpectedNull("reward", "reward",
            reader)
        4 -> rewardInstanceId = nonNullStringAdapter.fromJson(reader) ?: throw
            unexpectedNull("rewardInstanceId", "rewardInstanceId", reader)
        5 -> {
          barcodeSymbologyStr = nonNullStringAdapter.fromJson(reader) ?: throw
              unexpectedNull("barcodeSymbologyStr", "barcodeType", reader)
          // Cleared only after a non-null value was read, so bit 5 still set means the key was
          // absent.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> scannablePayloadStr = nonNullStringAdapter.fromJson(reader) ?: throw
            unexpectedNull("scannablePayloadStr", "scannablePayload", reader)
        7 -> storeStatus = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only if barcodeType was read; the cast to String below then holds because that branch
    // throws on null.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GraphqlIssuedReward(
          chainStatus,
          expiryDateTime,
          requestedStoreId,
          reward ?: throw missingProperty("reward", "reward", reader),
          rewardInstanceId ?: throw missingProperty("rewardInstanceId", "rewardInstanceId", reader),
          barcodeSymbologyStr as String,
          scannablePayloadStr ?: throw missingProperty("scannablePayloadStr", "scannablePayload",
              reader),
          storeStatus)
    }
    // Some defaulted parameters are missing, so go through the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<GraphqlIssuedReward> = this.constructorRef ?:
        GraphqlIssuedReward::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, GraphqlReward::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The defaults constructor takes the eight values, then mask0, then a null marker; for the set
    // bit 5 Kotlin replaces the passed null barcodeSymbologyStr with the declared default string,
    // while the required fields are still checked before the call.
    return localConstructor.newInstance(
        chainStatus,
        expiryDateTime,
        requestedStoreId,
        reward ?: throw missingProperty("reward", "reward", reader),
        rewardInstanceId ?: throw missingProperty("rewardInstanceId", "rewardInstanceId", reader),
        barcodeSymbologyStr,
        scannablePayloadStr ?: throw missingProperty("scannablePayloadStr", "scannablePayload",
            reader),
        storeStatus,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlIssuedReward?) {
    // A null object is refused rather than written; callers that need nulls wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chainProvisioningStatus")
    stringAdapter.toJson(writer, value_.chainStatus)
    writer.name("expiryDateTime")
    stringAdapter.toJson(writer, value_.expiryDateTime)
    writer.name("requestedStoreId")
    stringAdapter.toJson(writer, value_.requestedStoreId)
    writer.name("reward")
    rewardAdapter.toJson(writer, value_.reward)
    writer.name("rewardInstanceId")
    nonNullStringAdapter.toJson(writer, value_.rewardInstanceId)
    writer.name("barcodeType")
    // barcodeType is written on every call, so JSON produced here and read back takes the direct
    // constructor path.
    nonNullStringAdapter.toJson(writer, value_.barcodeSymbologyStr)
    writer.name("scannablePayload")
    nonNullStringAdapter.toJson(writer, value_.scannablePayloadStr)
    writer.name("storeProvisioningStatus")
    stringAdapter.toJson(writer, value_.storeStatus)
    writer.endObject()
  }

  /**
   * Capacity 41 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GraphqlIssuedReward").append(')') }
}
