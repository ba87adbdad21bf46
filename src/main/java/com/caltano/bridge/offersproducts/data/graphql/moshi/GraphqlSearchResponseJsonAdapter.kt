/*
 * Reads and writes a search response JSON object with the keys heroTopAd, heroBottomAd, products
 * and searchOffers. fromJson walks the object once, matches each key against options and hands its
 * value to the adapter for that field; the two ad fields share one adapter. The ad fields may be
 * absent or null, while products and searchOffers must be present and non-null or reading throws.
 * toJson writes all four keys in a fixed order, taking products from the graphqlProducts property.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class GraphqlSearchResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSearchResponse>() {
  /**
   * Order matters: selectName returns the position in this list, and the when branches in fromJson
   * are keyed on those positions, so reordering the names means changing the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd",
      "products", "searchOffers")

  private val graphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList> =
      moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val graphqlProductResultAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "graphqlProducts")

  private val searchOffersAdapter: JsonAdapter<List<GraphqlOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
      emptySet(), "searchOffers")

  /**
   * Capacity 43 equals the length of the finished text, 21 + 21 + 1 characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GraphqlSearchResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlSearchResponse {
      reader.beginObject()
      var heroTopAd: GraphqlAdRefList? = null
      var heroBottomAd: GraphqlAdRefList? = null
      var graphqlProducts: GraphqlProductResult? = null
      var searchOffers: List<GraphqlOffer>? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> heroTopAd = graphqlAdRefListAdapter.fromJson(reader)
          1 -> heroBottomAd = graphqlAdRefListAdapter.fromJson(reader)
          // The JSON key products fills the property graphqlProducts; an explicit null throws
          // here, while an absent key is caught after the loop by missingProperty. A repeated key
          // keeps its last value.
          2 -> graphqlProducts = graphqlProductResultAdapter.fromJson(reader)
                  ?: throw unexpectedNull("graphqlProducts", "products", reader)
          3 -> searchOffers = searchOffersAdapter.fromJson(reader)
                  ?: throw unexpectedNull("searchOffers", "searchOffers", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Both ad fields are passed through as read, so they stay null when their keys are absent.
      return GraphqlSearchResponse(
          heroTopAd = heroTopAd,
          heroBottomAd = heroBottomAd,
          graphqlProducts = graphqlProducts ?: throw missingProperty("graphqlProducts", "products",
          reader),
          searchOffers = searchOffers ?: throw missingProperty("searchOffers", "searchOffers",
          reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value: GraphqlSearchResponse?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("heroTopAd")
      graphqlAdRefListAdapter.toJson(writer, value.heroTopAd)
      writer.name("heroBottomAd")
      graphqlAdRefListAdapter.toJson(writer, value.heroBottomAd)
      writer.name("products")
      graphqlProductResultAdapter.toJson(writer, value.graphqlProducts)
      writer.name("searchOffers")
      searchOffersAdapter.toJson(writer, value.searchOffers)
      writer.endObject()
  }
}
