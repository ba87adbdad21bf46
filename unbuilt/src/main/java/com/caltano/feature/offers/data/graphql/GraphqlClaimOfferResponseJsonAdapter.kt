/*
 * Reads and writes GraphqlClaimOfferResponse. Because claimOffer has a default value, fromJson
 * records in a bit mask whether the key was seen. If it was seen, the plain constructor is called.
 * If not, the defaults constructor is found by reflection, cached, and called with the mask so the
 * default applies.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GraphqlClaimOfferResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlClaimOfferResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("claimOffer")

  private val claimOfferAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "claimOffer")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others. Two threads racing
   * on first use may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<GraphqlClaimOfferResponse>? = null

  public override fun fromJson(reader: JsonReader): GraphqlClaimOfferResponse {
    var claimOffer: String? = null
    // All bits start set (-1). Bit 0 still set after the loop means claimOffer was absent and must
    // take its default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          claimOffer = claimOfferAdapter.fromJson(reader)
          // Clears bit 0: -1 and ~1 gives -2.
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means the only defaultable parameter was supplied, so no default is needed.
    if (mask0 == -2) {
      return GraphqlClaimOfferResponse(
          claimOffer = claimOffer
      )
    }
    // This constructor takes the argument, an int mask and a constructor marker. It is looked up
    // only on the first decode that lacks claimOffer.
    val constructorRef = this.constructorRef ?:
      GraphqlClaimOfferResponse::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    // Here mask0 is still -1, so the constructor substitutes the default for claimOffer. The
    // marker argument is passed as null.
    return constructorRef.newInstance(
      /* claimOffer = */claimOffer,
      /* mask0 = */mask0,
      /* constructorMarker = */null)
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlClaimOfferResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("claimOffer")
    claimOfferAdapter.toJson(writer, value_.claimOffer)
    writer.endObject()
  }

  /**
   * 47 is 21 for "GeneratedJsonAdapter(", plus 25 for "GraphqlClaimOfferResponse", plus 1 for ")".
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GraphqlClaimOfferResponse").append(')') }
}
