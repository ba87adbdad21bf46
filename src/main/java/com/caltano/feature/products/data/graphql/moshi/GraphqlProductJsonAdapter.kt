/*
 * Converts a product to and from JSON with Moshi, reading keys by their position in a fixed option
 * list and writing them back in that same order. The constructor asks the supplied Moshi for one
 * adapter per value type, and both fromJson and toJson hand each field to those adapters. Reading
 * puts each field into a local and builds the product only after the whole object is consumed. A
 * required key that never appears therefore fails at the end, while one given as JSON null fails
 * at once. Two keys differ from the property names: fdPriceTag fills legacyPriceTag, and price
 * fills priceResult.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.caltano.framework.types.graphql.GraphqlImageRef

@OptIn(ExperimentalStdlibApi::class)
class GraphqlProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProduct>() {
    /**
     * selectName returns the index of the key in this list, so adding or reordering a key means
     * renumbering the when branches in fromJson to match; for example "id" is index 4 and
     * "eligibilities" is 15.
     */
    private val options =
        JsonReader.Options.of(
            "brand",
            "categories",
            "description",
            "fdPriceTag",
            "id",
            "images",
            "inventoryQuantity",
            "name",
            "notices",
            "price",
            "shortDescription",
            "shortName",
            "soldBy",
            "tags",
            "unitSize",
            "eligibilities",
        )

    /**
     * This one String adapter serves every string field (brand, description, id, name,
     * shortDescription, shortName, soldBy and unitSize) for both reading and writing.
     */
    private val brandAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "brand")
    private val categoriesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "categories")
    /**
     * Typed as nullable because fdPriceTag may be absent or null; fromJson stores whatever this
     * returns without a check.
     */
    private val legacyPriceTagAdapter: JsonAdapter<GraphqlLegacyPriceTag?> = moshi.adapter(GraphqlLegacyPriceTag::class.java, emptySet(), "legacyPriceTag")
    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java), emptySet(), "images")
    /**
     * Int::class.javaObjectType asks for the boxed Integer rather than the primitive int, so a
     * JSON null can come back as null instead of failing.
     */
    private val inventoryQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "inventoryQuantity")
    private val noticesAdapter: JsonAdapter<List<GraphqlProductNotice>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductNotice::class.java), emptySet(), "notices")
    /**
     * Reads the JSON key price, not priceResult; like the legacy tag and the inventory count, it
     * may be missing or null.
     */
    private val priceResultAdapter: JsonAdapter<GraphqlPriceResult?> = moshi.adapter(GraphqlPriceResult::class.java, emptySet(), "priceResult")
    private val tagsAdapter: JsonAdapter<List<GraphqlProductTag>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java), emptySet(), "tags")
    private val eligibilitiesAdapter: JsonAdapter<List<GraphqlProductEligibility>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductEligibility::class.java), emptySet(), "eligibilities")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): GraphqlProduct {
        // Every local starts as null, so after the loop null means the key was never seen; for the
        // three nullable fields, an absent key and an explicit null end up the same.
        var brand: String? = null
        var categories: List<String>? = null
        var productDescription: String? = null
        var legacyPriceTag: GraphqlLegacyPriceTag? = null
        var productId: String? = null
        var productImages: List<GraphqlImageRef>? = null
        var inventoryQuantity: Int? = null
        var productName: String? = null
        var notices: List<GraphqlProductNotice>? = null
        var priceResult: GraphqlPriceResult? = null
        var shortDescription: String? = null
        var shortName: String? = null
        var soldBy: String? = null
        var tags: List<GraphqlProductTag>? = null
        var unitSize: String? = null
        var eligibilities: List<GraphqlProductEligibility>? = null
        reader.beginObject()
        // If a key repeats, each occurrence is parsed and the last value is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For a required field, a JSON null throws unexpectedNull here rather than
                // reaching the missing-property check after the loop.
                0 ->
                    brand =
                        brandAdapter.fromJson(reader)
                            ?: throw unexpectedNull("brand", "brand", reader)

                1 ->
                    categories =
                        categoriesAdapter.fromJson(reader)
                            ?: throw unexpectedNull("categories", "categories", reader)

                2 ->
                    productDescription =
                        brandAdapter.fromJson(reader)
                            ?: throw unexpectedNull("description", "description", reader)

                // No null check here: "fdPriceTag": null and a missing fdPriceTag both leave
                // legacyPriceTag null.
                3 -> legacyPriceTag = legacyPriceTagAdapter.fromJson(reader)
                4 ->
                    productId =
                        brandAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)

                5 ->
                    productImages =
                        imagesAdapter.fromJson(reader)
                            ?: throw unexpectedNull("images", "images", reader)

                6 -> inventoryQuantity = inventoryQuantityAdapter.fromJson(reader)
                7 ->
                    productName =
                        brandAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)

                8 ->
                    notices =
                        noticesAdapter.fromJson(reader)
                            ?: throw unexpectedNull("notices", "notices", reader)

                9 -> priceResult = priceResultAdapter.fromJson(reader)
                10 ->
                    shortDescription =
                        brandAdapter.fromJson(reader)
                            ?: throw unexpectedNull("shortDescription", "shortDescription", reader)

                11 ->
                    shortName =
                        brandAdapter.fromJson(reader)
                            ?: throw unexpectedNull("shortName", "shortName", reader)

                12 ->
                    soldBy =
                        brandAdapter.fromJson(reader)
                            ?: throw unexpectedNull("soldBy", "soldBy", reader)

                13 ->
                    tags =
                        tagsAdapter.fromJson(reader) ?: throw unexpectedNull("tags", "tags", reader)

                14 ->
                    unitSize =
                        brandAdapter.fromJson(reader)
                            ?: throw unexpectedNull("unitSize", "unitSize", reader)

                15 ->
                    eligibilities =
                        eligibilitiesAdapter.fromJson(reader)
                            ?: throw unexpectedNull("eligibilities", "eligibilities", reader)

                -1 -> {
                    // Keys not in options, such as an extra "sku", return -1; both the name and
                    // the value must be skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only once the object is closed, because a key may come
        // anywhere in it; for example {"brand":"A"} passes the loop and then fails on categories.
        reader.endObject()
        // Nullable properties pass through as read; the others throw missingProperty in argument
        // order, so the first absent one in this list is the one reported.
        return GraphqlProduct(
            brand = brand ?: throw missingProperty("brand", "brand", reader),
            categories =
                categories ?: throw missingProperty("categories", "categories", reader),
            description =
                productDescription
                    ?: throw missingProperty("description", "description", reader),
            legacyPriceTag = legacyPriceTag,
            id = productId ?: throw missingProperty("id", "id", reader),
            images = productImages ?: throw missingProperty("images", "images", reader),
            inventoryQuantity = inventoryQuantity,
            name = productName ?: throw missingProperty("name", "name", reader),
            notices = notices ?: throw missingProperty("notices", "notices", reader),
            priceResult = priceResult,
            shortDescription =
                shortDescription
                    ?: throw missingProperty("shortDescription", "shortDescription", reader),
            shortName = shortName ?: throw missingProperty("shortName", "shortName", reader),
            soldBy = soldBy ?: throw missingProperty("soldBy", "soldBy", reader),
            tags = tags ?: throw missingProperty("tags", "tags", reader),
            unitSize = unitSize ?: throw missingProperty("unitSize", "unitSize", reader),
            eligibilities = eligibilities ?: throw missingProperty("eligibilities", "eligibilities", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlProduct?,
    ) {
        // A null product is rejected rather than written as JSON null; a caller that needs null
        // output must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and the three nullable values go to their
        // adapters as they are.
        writer.beginObject()
        writer.name("brand")
        brandAdapter.toJson(writer, value.brand)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.name("description")
        brandAdapter.toJson(writer, value.description)
        // legacyPriceTag is written under fdPriceTag, so the output reads back through index 3.
        writer.name("fdPriceTag")
        legacyPriceTagAdapter.toJson(writer, value.legacyPriceTag)
        writer.name("id")
        brandAdapter.toJson(writer, value.id)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("inventoryQuantity")
        inventoryQuantityAdapter.toJson(writer, value.inventoryQuantity)
        writer.name("name")
        brandAdapter.toJson(writer, value.name)
        writer.name("notices")
        noticesAdapter.toJson(writer, value.notices)
        // priceResult is written under price, mirroring index 9 on read.
        writer.name("price")
        priceResultAdapter.toJson(writer, value.priceResult)
        writer.name("shortDescription")
        brandAdapter.toJson(writer, value.shortDescription)
        writer.name("shortName")
        brandAdapter.toJson(writer, value.shortName)
        writer.name("soldBy")
        brandAdapter.toJson(writer, value.soldBy)
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("unitSize")
        brandAdapter.toJson(writer, value.unitSize)
        writer.name("eligibilities")
        eligibilitiesAdapter.toJson(writer, value.eligibilities)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProduct)"
}
