/*
 * Reads and writes GraphqlProductWithMixAndMatchResponse with Moshi. fromJson requires the
 * products key and leaves the ads and product null when they are absent. toJson writes the four
 * keys back, mapping productById to the JSON name product in both directions. Adapters are
 * resolved once per instance and reused.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

internal class GraphqlProductWithMixAndMatchResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlProductWithMixAndMatchResponse>() {
  /**
   * The JSON key is "product", not "productById". Index 3 fills productById.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd",
      "products", "product")

  /**
   * One adapter serves both heroTopAd and heroBottomAd because they share a type.
   */
  private val heroAdAdapter: JsonAdapter<GraphqlAdRefList?> =
      moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val productsAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

  private val productByIdAdapter: JsonAdapter<GraphqlProduct?> = moshi.adapter(
      GraphqlProduct::class.java, emptySet(), "productById")

  /**
   * Only products is checked: a null value throws inside the loop, and an absent key throws after
   * it. heroTopAd, heroBottomAd and product may be missing or null.
   */
  override fun fromJson(reader: JsonReader): GraphqlProductWithMixAndMatchResponse {
    var heroTopAd: GraphqlAdRefList? = null
    var heroBottomAd: GraphqlAdRefList? = null
    var products: GraphqlProductResult? = null
    var productById: GraphqlProduct? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> heroTopAd = heroAdAdapter.fromJson(reader)
        1 -> heroBottomAd = heroAdAdapter.fromJson(reader)
        2 -> products = productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
            "products", reader)
        3 -> productById = productByIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlProductWithMixAndMatchResponse(
        heroTopAd = heroTopAd,
        heroBottomAd = heroBottomAd,
        products = products ?: throw Util.missingProperty("products", "products", reader),
        productById = productById
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlProductWithMixAndMatchResponse?) {
    // A null argument throws NullPointerException. Wrap the adapter with nullSafe() to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroTopAd")
    heroAdAdapter.toJson(writer, value.heroTopAd)
    writer.name("heroBottomAd")
    heroAdAdapter.toJson(writer, value.heroBottomAd)
    writer.name("products")
    productsAdapter.toJson(writer, value.products)
    // Written under "product" so that fromJson can read the output back into productById.
    writer.name("product")
    productByIdAdapter.toJson(writer, value.productById)
    writer.endObject()
  }

  /**
   * 59 = 21 for the prefix + 37 for the type name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithMixAndMatchResponse").append(')') }
}
