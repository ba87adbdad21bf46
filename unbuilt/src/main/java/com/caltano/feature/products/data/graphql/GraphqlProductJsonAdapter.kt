/*
 * Converts GraphqlProduct to and from JSON objects with Moshi. Each delegate adapter is looked up
 * from Moshi once, when the adapter is built. On reads, each key is matched by its index in the
 * options table and its value is parsed into a local variable. Once the object is closed, the
 * required values are checked and the product is built. It is built either directly or through a
 * cached reflective constructor, depending on whether linkedProducts appeared. On writes, all
 * fourteen keys go out in a fixed order through the same delegates, so the key table, the when
 * branches and the constructor type list must stay in step with GraphqlProduct.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef
import java.lang.reflect.Constructor
import java.util.Objects
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Uses Moshi only at construction, to fetch delegate adapters. All per-read state lives in
 * fromJson locals, so one instance can serve repeated reads; the only shared mutable state is the
 * cached constructor.
 */
internal class GraphqlProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProduct>() {
    /**
     * Key table for selectName, where the position of each name is the branch index in fromJson.
     * For example, "linkedProducts" sits at position 5 and lands in branch 5, so inserting or
     * reordering a name here shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
        )

    /**
     * One String delegate serves all eight string properties; the "brand" argument is only the
     * field name handed to Moshi for this lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "brand",
        )

    /**
     * Shared by categories and linkedProducts, since both are List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "categories",
        )

    private val listOfGraphqlImageRefAdapter: JsonAdapter<List<GraphqlImageRef>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlImageRef::class.java,
            ),
            emptySet(),
            "images",
        )

    private val listOfGraphqlProductNoticeAdapter:
        JsonAdapter<List<GraphqlProductNotice>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlProductNotice::class.java,
            ),
            emptySet(),
            "notices",
        )

    private val listOfGraphqlProductTagAdapter:
        JsonAdapter<List<GraphqlProductTag>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlProductTag::class.java,
            ),
            emptySet(),
            "tags",
        )

    /**
     * Unlike the other delegates, its result is stored without a null check, so both an explicit
     * JSON null and an absent key leave fdPriceTag null.
     */
    private val graphqlFamilyDollarPriceTagAdapter:
        JsonAdapter<GraphqlFamilyDollarPriceTag> =
        moshi.adapter(
            GraphqlFamilyDollarPriceTag::class.java,
            emptySet(),
            "fdPriceTag",
        )

    @Volatile
    private var constructorRef: Constructor<GraphqlProduct>? = null

    /**
     * Required values are enforced only after endObject, so the key order in the input does not
     * matter, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GraphqlProduct {
        reader.beginObject()
        var brand: String? = null
        var categories: List<String>? = null
        var description: String? = null
        var id: String? = null
        var images: List<GraphqlImageRef>? = null
        var linkedProducts: List<String>? = null
        // Starts with all 32 bits set; in Kotlin's synthetic defaults constructor, a set bit tells
        // it to use the default for the parameter at that position. Only bit 5 (linkedProducts,
        // the sixth parameter) is ever cleared here.
        var mask: Int = -1
        var name: String? = null
        var notices: List<GraphqlProductNotice>? = null
        var shortDescription: String? = null
        var shortName: String? = null
        var soldBy: String? = null
        var unitSize: String? = null
        var tags: List<GraphqlProductTag>? = null
        var fdPriceTag: GraphqlFamilyDollarPriceTag? = null

        while (reader.hasNext()) {
            // selectName returns the matched key's index in options, or -1 for any other key; the
            // -1 branch skips both name and value, so unknown fields are ignored rather than
            // rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field throws unexpectedNull immediately with the
                    // field name and reader path; an absent key is caught later by missingProperty
                    // instead.
                    brand =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "brand",
                            "brand",
                            reader,
                        )
                }
                1 -> {
                    categories =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "categories",
                            "categories",
                            reader,
                        )
                }
                2 -> {
                    description =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "description",
                            "description",
                            reader,
                        )
                }
                3 -> {
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }
                4 -> {
                    images =
                        listOfGraphqlImageRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "images",
                            "images",
                            reader,
                        )
                }
                5 -> {
                    linkedProducts =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "linkedProducts",
                            "linkedProducts",
                            reader,
                        )
                    // Marks linkedProducts as supplied: -1 and 0xffffffdf gives 0xffffffdf, which
                    // is -33 as an Int. This is reached only after a non-null list has been
                    // assigned.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                }
                7 -> {
                    notices =
                        listOfGraphqlProductNoticeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "notices",
                            "notices",
                            reader,
                        )
                }
                8 -> {
                    shortDescription =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shortDescription",
                            "shortDescription",
                            reader,
                        )
                }
                9 -> {
                    shortName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shortName",
                            "shortName",
                            reader,
                        )
                }
                10 -> {
                    soldBy =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "soldBy",
                            "soldBy",
                            reader,
                        )
                }
                11 -> {
                    unitSize =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "unitSize",
                            "unitSize",
                            reader,
                        )
                }
                12 -> {
                    tags =
                        listOfGraphqlProductTagAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tags",
                            "tags",
                            reader,
                        )
                }
                13 -> {
                    // No null check here, so fdPriceTag is the one property that may end up null.
                    fdPriceTag = graphqlFamilyDollarPriceTagAdapter.fromJson(reader)
                }
            }
        }

        // The whole object is consumed before any missing-property check below can throw.
        reader.endObject()
        // The mask equals 0xffffffdf exactly when a non-null linkedProducts was read; otherwise it
        // is still -1 and the reflective branch runs. Checks go in parameter order, so only the
        // first missing required field is reported. The requireNonNull on linkedProducts cannot
        // fail on this path, because bit 5 is cleared only after that assignment.
        if (mask == 0xffffffdf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val notNullProps =
                arrayOf(
                    brand ?: throw Util.missingProperty("brand", "brand", reader),
                    categories ?: throw Util.missingProperty("categories", "categories", reader),
                    description ?: throw Util.missingProperty("description", "description", reader),
                    id ?: throw Util.missingProperty("id", "id", reader),
                    images ?: throw Util.missingProperty("images", "images", reader),
                    Objects.requireNonNull<List<String>?>(
                        linkedProducts,
                        "null cannot be cast to non-null type kotlin.collections.List<kotlin.String>",
                    ),
                    name ?: throw Util.missingProperty("name", "name", reader),
                    notices ?: throw Util.missingProperty("notices", "notices", reader),
                    shortDescription ?: throw Util.missingProperty(
                        "shortDescription",
                        "shortDescription",
                        reader,
                    ),
                    shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
                    soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                    unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                    tags ?: throw Util.missingProperty("tags", "tags", reader),
                )
            // Each array slot holds the value already checked above for that parameter, so the
            // casts back to parameter types match.
            return GraphqlProduct(
                @Suppress("UNCHECKED_CAST")
                brand = notNullProps[0] as String,
                @Suppress("UNCHECKED_CAST")
                categories = notNullProps[1] as List<String>,
                @Suppress("UNCHECKED_CAST")
                description = notNullProps[2] as String,
                @Suppress("UNCHECKED_CAST")
                id = notNullProps[3] as String,
                @Suppress("UNCHECKED_CAST")
                images = notNullProps[4] as List<GraphqlImageRef>,
                @Suppress("UNCHECKED_CAST")
                linkedProducts = notNullProps[5] as List<String>,
                @Suppress("UNCHECKED_CAST")
                name = notNullProps[6] as String,
                @Suppress("UNCHECKED_CAST")
                notices = notNullProps[7] as List<GraphqlProductNotice>,
                @Suppress("UNCHECKED_CAST")
                shortDescription = notNullProps[8] as String,
                @Suppress("UNCHECKED_CAST")
                shortName = notNullProps[9] as String,
                @Suppress("UNCHECKED_CAST")
                soldBy = notNullProps[10] as String,
                @Suppress("UNCHECKED_CAST")
                unitSize = notNullProps[11] as String,
                @Suppress("UNCHECKED_CAST")
                tags = notNullProps[12] as List<GraphqlProductTag>,
                fdPriceTag = fdPriceTag,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GraphqlProduct> =
                this.constructorRef ?: GraphqlProduct::class.java
                    .getDeclaredConstructor(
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
                        Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java,
                    ).also { this.constructorRef = it }
            // linkedProducts is passed as null, and because bit 5 is still set, the synthetic
            // constructor substitutes its declared default. The fourteen property types in the
            // lookup, followed by Int and DefaultConstructorMarker, must match GraphqlProduct's
            // synthetic signature. The marker argument is always null, and the required fields
            // still throw missingProperty before the call.
            return localConstructor.newInstance(
                brand ?: throw Util.missingProperty("brand", "brand", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                images ?: throw Util.missingProperty("images", "images", reader),
                linkedProducts,
                name ?: throw Util.missingProperty("name", "name", reader),
                notices ?: throw Util.missingProperty("notices", "notices", reader),
                shortDescription
                    ?: throw Util.missingProperty("shortDescription", "shortDescription", reader),
                shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
                soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
                unitSize ?: throw Util.missingProperty("unitSize", "unitSize", reader),
                tags ?: throw Util.missingProperty("tags", "tags", reader),
                fdPriceTag,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Writes every key in the same fixed order, whether or not a value came from a default, so a
     * defaulted linkedProducts is still emitted.
     */
    override fun toJson(
        writer: JsonWriter,
        value: GraphqlProduct?,
    ) {
        // A null product is rejected rather than written as JSON null; callers that need nulls
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(
            writer,
            value.brand,
        )
        writer.name("categories")
        listOfStringAdapter.toJson(
            writer,
            value.categories,
        )
        writer.name("description")
        stringAdapter.toJson(
            writer,
            value.description,
        )
        writer.name("id")
        stringAdapter.toJson(
            writer,
            value.id,
        )
        writer.name("images")
        listOfGraphqlImageRefAdapter.toJson(
            writer,
            value.images,
        )
        writer.name("linkedProducts")
        listOfStringAdapter.toJson(
            writer,
            value.linkedProducts,
        )
        writer.name("name")
        stringAdapter.toJson(
            writer,
            value.name,
        )
        writer.name("notices")
        listOfGraphqlProductNoticeAdapter.toJson(
            writer,
            value.notices,
        )
        writer.name("shortDescription")
        stringAdapter.toJson(
            writer,
            value.shortDescription,
        )
        writer.name("shortName")
        stringAdapter.toJson(
            writer,
            value.shortName,
        )
        writer.name("soldBy")
        stringAdapter.toJson(
            writer,
            value.soldBy,
        )
        writer.name("unitSize")
        stringAdapter.toJson(
            writer,
            value.unitSize,
        )
        writer.name("tags")
        listOfGraphqlProductTagAdapter.toJson(
            writer,
            value.tags,
        )
        writer.name("fdPriceTag")
        graphqlFamilyDollarPriceTagAdapter.toJson(
            writer,
            value.fdPriceTag,
        )
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact output length: "GeneratedJsonAdapter(" is 21 characters,
     * "GraphqlProduct" is 14 and ")" is 1.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("GraphqlProduct").append(')')
        }
}
