/*
 * Reads and writes GraphqlProductWithOffersByBarcodeResponse as a JSON object with the keys
 * productOffers and productByBarcode, using Moshi. Child adapters for the offer list and the
 * product details are looked up from the Moshi instance once, when this adapter is built. fromJson
 * and toJson pass each field's value to those adapters. productOffers is required and
 * productByBarcode is optional, and toJson always writes both keys in that order.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer

internal class GraphqlProductWithOffersByBarcodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductWithOffersByBarcodeResponse>() {
  /**
   * The order of these names sets the indexes that selectName returns: 0 is productOffers, 1 is
   * productByBarcode, and -1 is any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productOffers", "productByBarcode")

  private val productOffersAdapter: JsonAdapter<List<GraphqlOffer>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java
      ), emptySet(), "productOffers")

  private val productByBarcodeAdapter: JsonAdapter<GraphqlOffersProductsProductDetails?> =
      moshi.adapter(GraphqlOffersProductsProductDetails::class.java, emptySet(),
      "productByBarcode")

  public override fun fromJson(reader: JsonReader): GraphqlProductWithOffersByBarcodeResponse {
    var productOffers: List<GraphqlOffer>? = null
    var productByBarcode: GraphqlOffersProductsProductDetails? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails right here, while an absent key fails only after the loop.
        // If a key repeats, the last value wins.
        0 -> productOffers = productOffersAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("productOffers", "productOffers", reader)
        1 -> productByBarcode = productByBarcodeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"productOffers": [], "extra": 1} gives an empty offer list and a null
    // productByBarcode, and the extra key is skipped.
    return GraphqlProductWithOffersByBarcodeResponse(
        productOffers = productOffers ?: throw Util.missingProperty("productOffers", "productOffers",
            reader),
        productByBarcode = productByBarcode,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlProductWithOffersByBarcodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productOffers")
    productOffersAdapter.toJson(writer, value_.productOffers)
    writer.name("productByBarcode")
    productByBarcodeAdapter.toJson(writer, value_.productByBarcode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithOffersByBarcodeResponse").append(')')
      }
}
