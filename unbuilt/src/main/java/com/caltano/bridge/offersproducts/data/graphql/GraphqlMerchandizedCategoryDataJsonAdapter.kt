/*
 * Reads and writes GraphqlMerchandizedCategoryData as a JSON object with Moshi. The constructor
 * resolves one nested adapter per distinct field type, and both directions delegate every value to
 * them. fromJson gathers fields into locals in any key order and builds the object only after the
 * closing brace, which is where absent hero ads are caught. toJson writes all nine keys in a fixed
 * order.
 */
package com.caltano.bridge.offersproducts.data.graphql

import category.GraphqlCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy

@Suppress("DEPRECATION")
internal class GraphqlMerchandizedCategoryDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMerchandizedCategoryData>() {
    /**
     * Key names in the same order as the when branches in fromJson; selectName returns a key's
     * index in this list, so reordering it without the branches would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("browseSubcategories",
        "heroTopAd", "heroBottomAd", "navOptionsCategories", "previewCategories", "products",
        "taxonomy", "claimedOffers", "redeemedOffers")

    /**
     * One adapter serves both string ID lists, just as listOfOfferAdapter serves both offer lists;
     * the last argument only names a field in Moshi's error reporting.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "browseSubcategoryIds")

    private val graphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val listOfCategoryAdapter: JsonAdapter<List<GraphqlCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlCategory::class.java),
        emptySet(), "previewCategories")

    private val productResultAdapter: JsonAdapter<GraphqlProductResult?> =
        moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

    private val taxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> =
        moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

    private val listOfOfferAdapter: JsonAdapter<List<GraphqlOffer>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
        emptySet(), "claimedOffers")

    /**
     * Every local starts as null so an absent key can be detected after the loop; if a key
     * repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): GraphqlMerchandizedCategoryData {
        var browseSubcategoryIds: List<String>? = null
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var navOptionsCategoryIds: List<String>? = null
        var previewCategories: List<GraphqlCategory>? = null
        var products: GraphqlProductResult? = null
        var taxonomy: GraphqlTaxonomy? = null
        var claimedOffers: List<GraphqlOffer>? = null
        var redeemedOffers: List<GraphqlOffer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Besides 0 to 8, selectName gives -1 for a name not in options, which is skipped
            // together with its value so the reader stays on the next key.
            when (reader.selectName(this.options)) {
                0 -> browseSubcategoryIds = this.listOfStringAdapter.fromJson(reader)
                // A hero ad given as an explicit null fails here with unexpectedNull, while a hero
                // ad key that never appears fails later with missingProperty.
                1 -> heroTopAd = this.graphqlAdRefListAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
                2 -> heroBottomAd = this.graphqlAdRefListAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
                3 -> navOptionsCategoryIds = this.listOfStringAdapter.fromJson(reader)
                4 -> previewCategories = this.listOfCategoryAdapter.fromJson(reader)
                5 -> products = this.productResultAdapter.fromJson(reader)
                6 -> taxonomy = this.taxonomyAdapter.fromJson(reader)
                7 -> claimedOffers = this.listOfOfferAdapter.fromJson(reader)
                8 -> redeemedOffers = this.listOfOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before building, so on success the reader is left just after
        // this object for the enclosing adapter.
        reader.endObject()
        // An absent nullable key simply yields null; only the hero ads are checked. For example,
        // an object with heroTopAd but no heroBottomAd throws missingProperty for heroBottomAd.
        return GraphqlMerchandizedCategoryData(
            browseSubcategoryIds = browseSubcategoryIds,
            heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd",
                reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd",
                "heroBottomAd", reader),
            navOptionsCategoryIds = navOptionsCategoryIds,
            previewCategories = previewCategories,
            products = products,
            taxonomy = taxonomy,
            claimedOffers = claimedOffers,
            redeemedOffers = redeemedOffers)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlMerchandizedCategoryData?) {
        // A null root value is refused; callers that need to write one wrap this adapter with
        // nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("browseSubcategories")
        this.listOfStringAdapter.toJson(writer, value.browseSubcategoryIds)
        writer.name("heroTopAd")
        this.graphqlAdRefListAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        this.graphqlAdRefListAdapter.toJson(writer, value.heroBottomAd)
        writer.name("navOptionsCategories")
        this.listOfStringAdapter.toJson(writer, value.navOptionsCategoryIds)
        writer.name("previewCategories")
        this.listOfCategoryAdapter.toJson(writer, value.previewCategories)
        writer.name("products")
        this.productResultAdapter.toJson(writer, value.products)
        writer.name("taxonomy")
        this.taxonomyAdapter.toJson(writer, value.taxonomy)
        writer.name("claimedOffers")
        this.listOfOfferAdapter.toJson(writer, value.claimedOffers)
        writer.name("redeemedOffers")
        this.listOfOfferAdapter.toJson(writer, value.redeemedOffers)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 53 is the exact length: 21 for the prefix with its parenthesis, 31 for the
        // class name and 1 for the closing parenthesis.
        val sb = StringBuilder(53).append("GeneratedJsonAdapter(").append("GraphqlMerchandizedCategoryData")
        sb.append(')')
        return sb.toString()
    }
}
