/*
 * Converts between JSON objects and GraphqlMerchandizedCategoryData, reading and writing each
 * value through a nested adapter that is built once from the given Moshi instance. fromJson
 * gathers the nine values into locals while walking the keys and builds the data class only after
 * the closing brace, so key order in the input does not matter. heroTopAd and heroBottomAd are the
 * only required values: a null or absent value for either throws, while the other seven properties
 * may end up null. toJson writes the same nine keys under their JSON names.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import category.PreviewCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * [JsonAdapter] for [GraphqlMerchandizedCategoryData].
 */
@Suppress("TooManyFunctions")
class GraphqlMerchandizedCategoryDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlMerchandizedCategoryData>() {
    /**
     * The position of each name is the index that fromJson's when branches match on, so reordering
     * or inserting an entry shifts every branch and must be mirrored there. Three of these JSON
     * names differ from the Kotlin properties they fill.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "browseSubcategories",
        "heroTopAd",
        "heroBottomAd",
        "navOptionsCategories",
        "previewCategories",
        "products",
        "taxonomy",
        "claimedOffers",
        "redeemedOffers",
    )
    /**
     * Shared by browseSubcategories and navOptionsCategories because both are string lists; in the
     * same way adRefListAdapter serves both hero ads and offerListAdapter serves both offer lists.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "browseSubcategoryIds",
    )
    private val adRefListAdapter: JsonAdapter<GraphqlAdRefList> = moshi.adapter(
        GraphqlAdRefList::class.java,
        emptySet(),
        "heroTopAd",
    )
    private val previewListAdapter: JsonAdapter<List<PreviewCategory>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PreviewCategory::class.java),
        emptySet(),
        "previewCategories",
    )
    private val productResultAdapter: JsonAdapter<GraphqlProductResult?> = moshi.adapter(
        GraphqlProductResult::class.java,
        emptySet(),
        "products",
    )
    private val taxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> = moshi.adapter(
        GraphqlTaxonomy::class.java,
        emptySet(),
        "taxonomy",
    )
    private val offerListAdapter: JsonAdapter<List<GraphqlOffer>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
        emptySet(),
        "claimedOffers",
    )

    /**
     * A key that never appears leaves its local null, and a key repeated in the input overwrites
     * the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): GraphqlMerchandizedCategoryData {
        var browseSubcategoryIds: List<String>? = null
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var navOptionsCategoryIds: List<String>? = null
        var previewCategories: List<PreviewCategory>? = null
        var products: GraphqlProductResult? = null
        var taxonomy: GraphqlTaxonomy? = null
        var claimedOffers: List<GraphqlOffer>? = null
        var redeemedOffers: List<GraphqlOffer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> browseSubcategoryIds = stringListAdapter.fromJson(reader)
                // A heroTopAd key whose value comes back null fails here with unexpectedNull,
                // which is separate from the missingProperty error raised after the loop when the
                // key never appeared.
                1 -> heroTopAd = adRefListAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "heroTopAd",
                    "heroTopAd",
                    reader,
                )
                2 -> heroBottomAd = adRefListAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "heroBottomAd",
                    "heroBottomAd",
                    reader,
                )
                3 -> navOptionsCategoryIds = stringListAdapter.fromJson(reader)
                4 -> previewCategories = previewListAdapter.fromJson(reader)
                5 -> products = productResultAdapter.fromJson(reader)
                6 -> taxonomy = taxonomyAdapter.fromJson(reader)
                7 -> claimedOffers = offerListAdapter.fromJson(reader)
                8 -> redeemedOffers = offerListAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming a name it does not recognise, so the
                    // name and then its whole value, including any nested object or array, must
                    // both be skipped to leave the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input holding only heroTopAd and products throws missingProperty for
        // heroBottomAd, while input with both hero ads and nothing else returns an object whose
        // seven other properties are null.
        return GraphqlMerchandizedCategoryData(
            browseSubcategoryIds = browseSubcategoryIds,
            heroTopAd = heroTopAd ?: throw missingProperty("heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw missingProperty("heroBottomAd", "heroBottomAd", reader),
            navOptionsCategoryIds = navOptionsCategoryIds,
            previewCategories = previewCategories,
            products = products,
            taxonomy = taxonomy,
            claimedOffers = claimedOffers,
            redeemedOffers = redeemedOffers,
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlMerchandizedCategoryData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written in options order, and null values are passed to the nested
        // adapters too.
        writer.beginObject()
        writer.name("browseSubcategories")
        stringListAdapter.toJson(writer, value.browseSubcategoryIds)
        writer.name("heroTopAd")
        adRefListAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        adRefListAdapter.toJson(writer, value.heroBottomAd)
        writer.name("navOptionsCategories")
        stringListAdapter.toJson(writer, value.navOptionsCategoryIds)
        writer.name("previewCategories")
        previewListAdapter.toJson(writer, value.previewCategories)
        writer.name("products")
        productResultAdapter.toJson(writer, value.products)
        writer.name("taxonomy")
        taxonomyAdapter.toJson(writer, value.taxonomy)
        writer.name("claimedOffers")
        offerListAdapter.toJson(writer, value.claimedOffers)
        writer.name("redeemedOffers")
        offerListAdapter.toJson(writer, value.redeemedOffers)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlMerchandizedCategoryData)"
}
