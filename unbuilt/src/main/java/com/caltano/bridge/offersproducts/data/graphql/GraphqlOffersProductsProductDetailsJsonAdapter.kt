/*
 * Converts GraphqlOffersProductsProductDetails to and from a JSON object with fifteen keys,
 * handing each value to a child adapter taken from the Moshi instance when the adapter is built.
 * fromJson reads the keys in any order into local nullable variables. It then builds the object
 * through the regular constructor, or, when linkedProducts is absent, through a reflective
 * constructor that takes a bit mask choosing which defaults to apply. That reflective constructor
 * is looked up the first time it is needed and kept in constructorRef for later calls. toJson
 * writes the same fifteen keys in a fixed order, using fdPriceTag and offers as the JSON names of
 * the price tag and the offers count container.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.feature.products.data.graphql.GraphqlFamilyDollarPriceTag
import com.caltano.feature.products.data.graphql.GraphqlProductNotice
import com.caltano.feature.products.data.graphql.GraphqlProductTag
import com.caltano.framework.types.graphql.GraphqlImageRef
import moshiutil.Util
import java.lang.reflect.Constructor

class GraphqlOffersProductsProductDetailsJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlOffersProductsProductDetails>() {
    /**
     * The position of each name here is the number selectName returns, so the when branches in
     * fromJson must follow this order. Inserting or reordering a name shifts every branch after
     * it. Keys not in the list give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brand",
        "categories",
        "description",
        "id",
        "images",
        "linkedProducts",
        "name",
        "notices",
        "shortDescription",
        "shortName",
        "soldBy",
        "unitSize",
        "tags",
        "fdPriceTag",
        "offers",
    )

    /**
     * Reused for every String property (brand, description, id, name, shortDescription, shortName,
     * soldBy, unitSize), not only brand.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "brand",
    )

    /**
     * Also reads and writes linkedProducts, which has the same List<String> type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "categories",
    )

    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
        emptySet(),
        "images",
    )

    private val noticesAdapter: JsonAdapter<List<GraphqlProductNotice>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlProductNotice::class.java),
        emptySet(),
        "notices",
    )

    private val tagsAdapter: JsonAdapter<List<GraphqlProductTag>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java),
        emptySet(),
        "tags",
    )

    /**
     * Its result may be null: fromJson stores whatever it returns, and the constructor's price
     * parameter receives it without a null check.
     */
    private val priceTagAdapter: JsonAdapter<GraphqlFamilyDollarPriceTag> = moshi.adapter(
        GraphqlFamilyDollarPriceTag::class.java,
        emptySet(),
        "price",
    )

    /**
     * Serves the JSON key offers, which fills the offersCountContainer property.
     */
    private val offersCountContainerAdapter: JsonAdapter<GraphqlOffersProductsOffersCountContainer> =
        moshi.adapter(
            GraphqlOffersProductsOffersCountContainer::class.java,
            emptySet(),
            "offersCountContainer",
        )

    @Volatile
    private var constructorRef: Constructor<GraphqlOffersProductsProductDetails>? = null

    /**
     * A JSON null on a required key fails at once through unexpectedNull. A required key that is
     * absent fails only after endObject, through missingProperty. If a key repeats, the last value
     * wins.
     */
    override fun fromJson(reader: JsonReader): GraphqlOffersProductsProductDetails? {
        var brand: String? = null
        var categories: List<String>? = null
        var description: String? = null
        var id: String? = null
        var images: List<GraphqlImageRef>? = null
        var linkedProducts: List<String>? = null
        var name: String? = null
        var notices: List<GraphqlProductNotice>? = null
        var shortDescription: String? = null
        var shortName: String? = null
        var soldBy: String? = null
        var unitSize: String? = null
        var tags: List<GraphqlProductTag>? = null
        var priceTag: GraphqlFamilyDollarPriceTag? = null
        var offersCountContainer: GraphqlOffersProductsOffersCountContainer? = null
        // All 32 bits start set. Bit 5 (0x20) stands for the sixth constructor parameter,
        // linkedProducts, and it is the only bit ever cleared. A set bit tells the synthetic
        // constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together, so extra fields in the
                    // response do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand", reader)
                }
                1 -> {
                    categories = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categories", "categories", reader)
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                }
                3 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                4 -> {
                    images = imagesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("images", "images", reader)
                }
                5 -> {
                    linkedProducts = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("linkedProducts", "linkedProducts", reader)
                    // -1 with 0x20 cleared is 0xFFFFFFDF, which is -33, the value tested after the
                    // loop.
                    mask = mask and 0x20.inv() // parsed, so remove
                }
                6 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                7 -> {
                    notices = noticesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notices", "notices", reader)
                }
                8 -> {
                    shortDescription = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shortDescription", "shortDescription", reader)
                }
                9 -> {
                    shortName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shortName", "shortName", reader)
                }
                10 -> {
                    soldBy = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("soldBy", "soldBy", reader)
                }
                11 -> {
                    unitSize = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unitSize", "unitSize", reader)
                }
                12 -> {
                    tags = tagsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tags", "tags", reader)
                }
                13 -> {
                    priceTag = priceTagAdapter.fromJson(reader)
                    // there is no reader exception here bc the field is not notNull
                }
                14 -> {
                    // The failure names both the property offersCountContainer and the JSON key
                    // offers.
                    offersCountContainer = offersCountContainerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("offersCountContainer", "offers", reader)
                }
            }
        }
        reader.endObject()
        // Example: a body containing linkedProducts leaves mask at -33 and takes this branch,
        // while a body without it keeps mask at -1 and takes the reflective branch. The unchecked
        // cast of linkedProducts below holds because -33 is reached only after case 5 has assigned
        // a non-null list.
        if (mask == -33) {
            // every parameter with a default value was present, so the object can be constructed directly
            return GraphqlOffersProductsProductDetails(
                brand = brand
                    ?: throw Util.missingProperty("brand", "brand", reader),
                categories = categories
                    ?: throw Util.missingProperty("categories", "categories", reader),
                description = description
                    ?: throw Util.missingProperty("description", "description", reader),
                id = id
                    ?: throw Util.missingProperty("id", "id", reader),
                images = images
                    ?: throw Util.missingProperty("images", "images", reader),
                linkedProducts = linkedProducts as List<String>,
                name = name
                    ?: throw Util.missingProperty("name", "name", reader),
                notices = notices
                    ?: throw Util.missingProperty("notices", "notices", reader),
                shortDescription = shortDescription
                    ?: throw Util.missingProperty("shortDescription", "shortDescription", reader),
                shortName = shortName
                    ?: throw Util.missingProperty("shortName", "shortName", reader),
                soldBy = soldBy
                    ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                unitSize = unitSize
                    ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                tags = tags
                    ?: throw Util.missingProperty("tags", "tags", reader),
                price = priceTag,
                offersCountContainer = offersCountContainer
                    ?: throw Util.missingProperty("offersCountContainer", "offers", reader),
            )
        } else {
            // linkedProducts was absent, so the synthetic constructor is used through reflection to apply its default
            val localConstructor = constructorRef ?: GraphqlOffersProductsProductDetails::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                GraphqlFamilyDollarPriceTag::class.java,
                GraphqlOffersProductsOffersCountContainer::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            // The parameter types in the lookup above must match the class's synthetic constructor
            // exactly; otherwise getDeclaredConstructor throws NoSuchMethodException. The
            // arguments follow that order: the fifteen properties, then mask, then null in the
            // marker slot. linkedProducts goes in as null, and bit 0x20 in mask makes the
            // constructor substitute its default. The other required properties are still checked
            // while the arguments are evaluated, so a missing one fails before newInstance runs.
            return localConstructor.newInstance(
                brand ?: throw Util.missingProperty("brand", "brand", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                images ?: throw Util.missingProperty("images", "images", reader),
                linkedProducts,
                name ?: throw Util.missingProperty("name", "name", reader),
                notices ?: throw Util.missingProperty("notices", "notices", reader),
                shortDescription ?: throw Util.missingProperty("shortDescription", "shortDescription", reader),
                shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
                soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                tags ?: throw Util.missingProperty("tags", "tags", reader),
                priceTag,
                offersCountContainer ?: throw Util.missingProperty("offersCountContainer", "offers", reader),
                mask, // mask to identify missing/default args
                null, // constructor marker
            )
        }
    }

    /**
     * Always writes all fifteen keys, under the same names fromJson accepts, so the output parses
     * back with this adapter. The price tag is handed to its adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlOffersProductsProductDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value.getBrand())
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value.getCategories())
        writer.name("description")
        stringAdapter.toJson(writer, value.getDescription())
        writer.name("id")
        stringAdapter.toJson(writer, value.getId())
        writer.name("images")
        imagesAdapter.toJson(writer, value.getImages())
        writer.name("linkedProducts")
        listOfStringAdapter.toJson(writer, value.getLinkedProducts())
        writer.name("name")
        stringAdapter.toJson(writer, value.getName())
        writer.name("notices")
        noticesAdapter.toJson(writer, value.getNotices())
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value.getShortDescription())
        writer.name("shortName")
        stringAdapter.toJson(writer, value.getShortName())
        writer.name("soldBy")
        stringAdapter.toJson(writer, value.soldBy)
        writer.name("unitSize")
        stringAdapter.toJson(writer, value.getUnitSize())
        writer.name("tags")
        tagsAdapter.toJson(writer, value.getTags())
        writer.name("fdPriceTag")
        // Written as fdPriceTag to match option 13 in fromJson, not under the constructor's price
        // name.
        priceTagAdapter.toJson(writer, value.getPriceTag())
        writer.name("offers")
        offersCountContainerAdapter.toJson(writer, value.offersCountContainer)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlOffersProductsProductDetails)"
}
