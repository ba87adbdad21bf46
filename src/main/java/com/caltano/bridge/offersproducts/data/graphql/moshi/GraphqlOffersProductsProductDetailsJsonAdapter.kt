/*
 * Converts GraphqlOffersProductsProductDetails to and from JSON objects with Moshi. Delegate
 * adapters, fetched from the Moshi instance when the adapter is built, handle each property's
 * value. fromJson reads the object key by key into nullable locals and then checks the required
 * fields. It builds the result either through the primary constructor or through a reflectively
 * found constructor that applies the default for linkedProducts. toJson writes all eighteen keys
 * in a fixed order, and the only mutable state shared between calls is the cached constructor.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.caltano.feature.products.data.graphql.moshi.GraphqlLegacyPriceTag
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceResult
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductEligibility
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductNotice
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductTag
import com.caltano.framework.types.graphql.GraphqlImageRef
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [GraphqlOffersProductsProductDetails].
 */
class GraphqlOffersProductsProductDetailsJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlOffersProductsProductDetails>() {

    /**
     * The position of each name here is the number selectName returns in fromJson, so adding or
     * reordering names must be matched in the when branches; note that key "fdPriceTag" maps to
     * property price, "offers" to offersCountContainer and "price" to priceResult.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("brand", "categories", "description", "fdPriceTag", "id", "images", "inventoryQuantity", "linkedProducts", "name", "notices", "offers", "price", "shortDescription", "shortName", "soldBy", "tags", "unitSize", "eligibilities")
    /**
     * One adapter serves every String property, even though the field name passed is "brand".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "brand")
    /**
     * Shared by categories and linkedProducts, both of which are lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "categories")
    /**
     * Typed as nullable, so a JSON null under "fdPriceTag" becomes a null price instead of an
     * error.
     */
    private val nullableGraphqlLegacyPriceTagAdapter: JsonAdapter<GraphqlLegacyPriceTag?> = moshi.adapter(GraphqlLegacyPriceTag::class.java, emptySet(), "price")
    private val graphqlImageRefListAdapter: JsonAdapter<List<GraphqlImageRef>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java), emptySet(), "images")
    /**
     * javaObjectType asks for the boxed Integer, so a JSON null can be held as a null
     * inventoryQuantity.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "inventoryQuantity")
    private val graphqlProductNoticeListAdapter: JsonAdapter<List<GraphqlProductNotice>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductNotice::class.java), emptySet(), "notices")
    private val graphqlOffersProductsOffersCountContainerAdapter: JsonAdapter<GraphqlOffersProductsOffersCountContainer> = moshi.adapter(GraphqlOffersProductsOffersCountContainer::class.java, emptySet(), "offersCountContainer")
    private val graphqlPriceResultAdapter: JsonAdapter<GraphqlPriceResult> = moshi.adapter(GraphqlPriceResult::class.java, emptySet(), "priceResult")
    private val graphqlProductTagListAdapter: JsonAdapter<List<GraphqlProductTag>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java), emptySet(), "tags")
    private val graphqlProductEligibilityListAdapter: JsonAdapter<List<GraphqlProductEligibility>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductEligibility::class.java), emptySet(), "eligibilities")

    // Cached synthetic constructor that fills in default parameter values
    @Volatile
    private var constructorRef: Constructor<GraphqlOffersProductsProductDetails>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlOffersProductsProductDetails)"

    /**
     * Required properties fail in two ways: an explicit JSON null throws unexpectedNull at once,
     * while an absent key throws missingProperty only after the whole object is read. A key that
     * repeats overwrites its earlier value.
     */
    override fun fromJson(reader: JsonReader): GraphqlOffersProductsProductDetails {
        // Bit 7 stays set while linkedProducts (which has a default value) is absent
        var mask0 = -1
        var brand: String? = null
        var categories: List<String>? = null
        var description: String? = null
        var priceTag: GraphqlLegacyPriceTag? = null
        var id: String? = null
        var images: List<GraphqlImageRef>? = null
        var inventoryQuantity: Int? = null
        var linkedProducts: List<String>? = null
        var name: String? = null
        var notices: List<GraphqlProductNotice>? = null
        var offersCountContainer: GraphqlOffersProductsOffersCountContainer? = null
        var priceResult: GraphqlPriceResult? = null
        var shortDescription: String? = null
        var shortName: String? = null
        var soldBy: String? = null
        var tags: List<GraphqlProductTag>? = null
        var unitSize: String? = null
        var eligibilities: List<GraphqlProductEligibility>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand", reader)
                1 -> categories = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories", "categories", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                // No null check here, because price may be null.
                3 -> priceTag = nullableGraphqlLegacyPriceTagAdapter.fromJson(reader)
                4 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> images = graphqlImageRefListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
                // Also unchecked, since inventoryQuantity may be null or absent.
                6 -> inventoryQuantity = nullableIntAdapter.fromJson(reader)
                7 -> {
                    linkedProducts = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkedProducts", "linkedProducts", reader)
                    // Worked example: -1 and (1 shl 7).inv() gives -129. Bit 7 matches
                    // linkedProducts being the eighth constructor parameter, index 7 counting from
                    // zero.
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                9 -> notices = graphqlProductNoticeListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notices", "notices", reader)
                // Errors name both the Kotlin property offersCountContainer and its JSON key
                // "offers".
                10 -> offersCountContainer = graphqlOffersProductsOffersCountContainerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offersCountContainer", "offers", reader)
                // The JSON key "price" fills priceResult, not the price property, which comes from
                // "fdPriceTag".
                11 -> priceResult = graphqlPriceResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceResult", "price", reader)
                12 -> shortDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortDescription", "shortDescription", reader)
                13 -> shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName", "shortName", reader)
                14 -> soldBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soldBy", "soldBy", reader)
                15 -> tags = graphqlProductTagListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
                16 -> unitSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitSize", "unitSize", reader)
                17 -> eligibilities = graphqlProductEligibilityListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eligibilities", "eligibilities", reader)
                -1 -> {
                    // Names not in options are dropped together with their values, so extra server
                    // fields do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject has to come before the missingProperty checks, so that every key has been seen
        // before a property is judged absent.
        reader.endObject()
        // The mask equals -129 only when linkedProducts was present, because it is the only bit
        // fromJson ever clears.
        if (mask0 == (1 shl 7).inv()) {
            // Every defaulted parameter was read, so the primary constructor can be used
            return GraphqlOffersProductsProductDetails(
                brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
                categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                price = priceTag,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                images = images ?: throw Util.missingProperty("images", "images", reader),
                inventoryQuantity = inventoryQuantity,
                linkedProducts = linkedProducts as List<String>,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                notices = notices ?: throw Util.missingProperty("notices", "notices", reader),
                offersCountContainer = offersCountContainer ?: throw Util.missingProperty("offersCountContainer", "offers", reader),
                priceResult = priceResult ?: throw Util.missingProperty("priceResult", "price", reader),
                shortDescription = shortDescription ?: throw Util.missingProperty("shortDescription", "shortDescription", reader),
                shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
                soldBy = soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                unitSize = unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                eligibilities = eligibilities ?: throw Util.missingProperty("eligibilities", "eligibilities", reader)
            )
        }
        // Otherwise let the synthetic constructor apply the defaults selected by the mask
        val localConstructor: Constructor<GraphqlOffersProductsProductDetails> = this.constructorRef
            ?: GraphqlOffersProductsProductDetails::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, String::class.java, GraphqlLegacyPriceTag::class.java,
                String::class.java, List::class.java, Int::class.javaObjectType, List::class.java, String::class.java,
                List::class.java, GraphqlOffersProductsOffersCountContainer::class.java, GraphqlPriceResult::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The reflective constructor looked up just above takes the eighteen values in declaration
        // order, then mask0 as a primitive int, then null for the marker parameter. linkedProducts
        // is null on this path, and the set bit 7 makes the constructor substitute its default
        // value.
        return localConstructor.newInstance(
            brand ?: throw Util.missingProperty("brand", "brand", reader),
            categories ?: throw Util.missingProperty("categories", "categories", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            priceTag,
            id ?: throw Util.missingProperty("id", "id", reader),
            images ?: throw Util.missingProperty("images", "images", reader),
            inventoryQuantity,
            linkedProducts,
            name ?: throw Util.missingProperty("name", "name", reader),
            notices ?: throw Util.missingProperty("notices", "notices", reader),
            offersCountContainer ?: throw Util.missingProperty("offersCountContainer", "offers", reader),
            priceResult ?: throw Util.missingProperty("priceResult", "price", reader),
            shortDescription ?: throw Util.missingProperty("shortDescription", "shortDescription", reader),
            shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
            soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
            tags ?: throw Util.missingProperty("tags", "tags", reader),
            unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
            eligibilities ?: throw Util.missingProperty("eligibilities", "eligibilities", reader),
            mask0,
            null
        )
    }

    /**
     * Every key is written in the same spelling that options expects, so fromJson can read this
     * output back. Because linkedProducts is always written, reading the output back takes the
     * primary-constructor path.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlOffersProductsProductDetails?) {
        // The adapter rejects a null top-level value; callers that need nulls must wrap it with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("categories")
        stringListAdapter.toJson(writer, value.categories)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        // The price property goes out under "fdPriceTag", mirroring index 3 in options.
        writer.name("fdPriceTag")
        nullableGraphqlLegacyPriceTagAdapter.toJson(writer, value.price)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("images")
        graphqlImageRefListAdapter.toJson(writer, value.images)
        writer.name("inventoryQuantity")
        nullableIntAdapter.toJson(writer, value.inventoryQuantity)
        writer.name("linkedProducts")
        stringListAdapter.toJson(writer, value.linkedProducts)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("notices")
        graphqlProductNoticeListAdapter.toJson(writer, value.notices)
        // offersCountContainer is written under the key "offers", the same key fromJson reads it
        // from.
        writer.name("offers")
        graphqlOffersProductsOffersCountContainerAdapter.toJson(writer, value.offersCountContainer)
        // priceResult takes the "price" key, so renaming either key would swap which property
        // receives that value.
        writer.name("price")
        graphqlPriceResultAdapter.toJson(writer, value.priceResult)
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value.shortDescription)
        writer.name("shortName")
        stringAdapter.toJson(writer, value.shortName)
        writer.name("soldBy")
        stringAdapter.toJson(writer, value.soldBy)
        writer.name("tags")
        graphqlProductTagListAdapter.toJson(writer, value.tags)
        writer.name("unitSize")
        stringAdapter.toJson(writer, value.unitSize)
        writer.name("eligibilities")
        graphqlProductEligibilityListAdapter.toJson(writer, value.eligibilities)
        writer.endObject()
    }

}
