/*
 * Converts the by-barcode payload object to and from GraphqlProductWithOffersByBarcodeResponse.
 * fromJson gathers the four known keys into locals in any order, skips unknown keys and builds the
 * object after endObject. Only productOffers is required. A JSON null for it fails as soon as it
 * is read, and an absent key fails at construction. The two hero ads and productByBarcode may be
 * null or absent. One ad adapter serves both hero keys because they share a type.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

class GraphqlProductWithOffersByBarcodeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithOffersByBarcodeResponse>() {
    /**
     * The indices 0 to 3 map to heroTopAd, heroBottomAd, productOffers and productByBarcode in the
     * when below, so this order and the branch numbers must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd", "productOffers",
        "productByBarcode")
    /**
     * This adapter is shared by heroTopAd and heroBottomAd and typed as nullable, so either hero
     * ad may be JSON null without an error.
     */
    private val adRefAdapter: JsonAdapter<GraphqlAdRefList?> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")
    private val productOffersAdapter: JsonAdapter<List<GraphqlOffer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
            emptySet(), "productOffers")
    private val productByBarcodeAdapter: JsonAdapter<GraphqlOffersProductsProductDetails?> =
        moshi.adapter(GraphqlOffersProductsProductDetails::class.java, emptySet(),
            "productByBarcode")

    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlProductWithOffersByBarcodeResponse)"

    override fun fromJson(reader: JsonReader): GraphqlProductWithOffersByBarcodeResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var productOffers: List<GraphqlOffer>? = null
        var productByBarcode: GraphqlOffersProductsProductDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    heroTopAd = adRefAdapter.fromJson(reader)
                }

                1 -> {
                    heroBottomAd = adRefAdapter.fromJson(reader)
                }

                2 -> {
                    productOffers = productOffersAdapter.fromJson(reader)

                    // Checking right after the read reports an explicit JSON null at the reader's
                    // current position, instead of mistaking it later for a missing key.
                    if (productOffers == null) {
                        throw Util.unexpectedNull("productOffers", "productOffers", reader)
                    }
                }

                3 -> {
                    productByBarcode = productByBarcodeAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Because explicit nulls already threw above, a null productOffers here can only mean the
        // key never appeared. For example, {"heroTopAd":null} reaches this point and throws
        // missingProperty.
        return GraphqlProductWithOffersByBarcodeResponse(
            heroTopAd,
            heroBottomAd,
            productOffers ?:
            throw Util.missingProperty("productOffers", "productOffers", reader),
            productByBarcode
            )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductWithOffersByBarcodeResponse?) {
        // A null response throws instead of producing JSON null; nullable values need a nullSafe
        // wrapper around this adapter.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("heroTopAd")
        adRefAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        adRefAdapter.toJson(writer, value.heroBottomAd)
        writer.name("productOffers")
        // value.productOffers is non-null by the class's type, unlike the hero ads and the product
        // around it.
        productOffersAdapter.toJson(writer, value.productOffers)
        writer.name("productByBarcode")
        productByBarcodeAdapter.toJson(writer, value.productByBarcode)
        writer.endObject()
    }
}
