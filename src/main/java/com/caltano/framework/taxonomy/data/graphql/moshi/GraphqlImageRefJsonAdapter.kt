/*
 * Converts a GraphqlImageRef to and from a JSON object with Moshi. fromJson walks the object key
 * by key and hands each value to a per-type adapter taken from the Moshi instance when the adapter
 * is built. It also keeps a bit mask recording which of isDefault and use were read. If both were
 * read, it calls the constructor directly. Otherwise it looks up, by reflection, the constructor
 * that also takes a mask and a marker, so Kotlin fills the missing parameters from their defaults.
 * toJson writes all seven keys back in a fixed order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

@Suppress(
    "KotlinDeprecation",
    "KotlinRedundantDiagnosticSuppress",
    "ArrayInDataClass",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "RemoveRedundantQualifierName",
    "unused",
    "UNUSED_EXPRESSION",
    "DEPRECATION",
    "UnusedImport",
    "NestedLambdaShadowedImplicitParameter",
    "FunctionName",
    "REDUNDANT_PROJECTION",
    "RemoveExplicitTypeArguments",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class GraphqlImageRefJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlImageRef>() {
    /**
     * The order of these names fixes the indices that selectName returns in fromJson, so
     * reordering them means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("altText", "caption", "image",
            "images", "type", "isDefault", "use")

    /**
     * One String adapter is reused for altText, caption and use.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "altText")

    /**
     * image and images are nullable: fromJson stores whatever these adapters return, including
     * null, with no check, and an absent key simply leaves them null.
     */
    private val imageAdapter: JsonAdapter<GraphqlImageFile?> =
            moshi.adapter(GraphqlImageFile::class.java, emptySet(), "image")

    private val imagesAdapter: JsonAdapter<List<GraphqlImageFile>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageFile::class.java), emptySet(),
            "images")

    private val typeAdapter: JsonAdapter<GraphqlImageType> =
            moshi.adapter(GraphqlImageType::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDefault")

    @Volatile
    private var constructorRef: Constructor<GraphqlImageRef>? = null

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GraphqlImageRef").append(')')
    }

    public override fun fromJson(reader: JsonReader): GraphqlImageRef {
        var altText: String? = null
        var caption: String? = null
        var image: GraphqlImageFile? = null
        var images: List<GraphqlImageFile>? = null
        var type: GraphqlImageType? = null
        var isDefault: Boolean = false
        var use: String? = null
        // Starts with every bit set. Bit 5 (0x20) stands for isDefault and bit 6 (0x40) for use,
        // and each bit is cleared only after a non-null value for that key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    altText = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here with unexpectedNull, while a key that never
                    // appears is reported after the loop by missingProperty.
                    if (altText == null) {
                        throw Util.unexpectedNull("altText", "altText", reader)
                    }
                }
                1 -> {
                    caption = stringAdapter.fromJson(reader)
                    if (caption == null) {
                        throw Util.unexpectedNull("caption", "caption", reader)
                    }
                }
                2 -> {
                    image = imageAdapter.fromJson(reader)
                }
                3 -> {
                    images = imagesAdapter.fromJson(reader)
                }
                4 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                5 -> {
                    // A JSON null for isDefault is rejected rather than falling back to the
                    // default, so the bit stays set only when the key is absent.
                    isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
                            "isDefault", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    use = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use", "use", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // Example: if only isDefault is present, mask0 is -1 and ~0x20 = ~0x20, which is not
        // ~0x60, so the else branch runs with bit 6 still set and use comes from its default. With
        // both keys present mask0 equals ~0x60 and this branch runs; use was then read non-null,
        // so the cast below holds.
        if (mask0 == 0x60.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return GraphqlImageRef(
                altText = altText ?: throw Util.missingProperty("altText", "altText", reader),
                caption = caption ?: throw Util.missingProperty("caption", "caption", reader),
                image = image,
                images = images,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                isDefault = isDefault,
                use = use as String
            )
        } else {
            // The parameter list matches the synthetic defaults constructor: the seven property
            // types, then an Int mask, then Moshi's DefaultConstructorMarker class.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GraphqlImageRef> = this.constructorRef ?:
                    GraphqlImageRef::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, GraphqlImageFile::class.java, List::class.java,
                    GraphqlImageType::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Every slot gets the raw local value. For any parameter whose mask bit is set, the
            // value passed (false or null here) is ignored in favour of its default. The final
            // null fills the marker slot. Required fields still throw missingProperty before the
            // call is made.
            return localConstructor.newInstance(
                altText ?: throw Util.missingProperty("altText", "altText", reader),
                caption ?: throw Util.missingProperty("caption", "caption", reader),
                image,
                images,
                type ?: throw Util.missingProperty("type", "type", reader),
                isDefault,
                use,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all seven names even when image or images is null, passing those values to their
     * adapters unchanged.
     */
    public override fun toJson(writer: JsonWriter, ref: GraphqlImageRef?) {
        if (ref == null) {
            // Null input is refused; a caller that needs to write null wraps this adapter with
            // nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("altText")
        stringAdapter.toJson(writer, ref.altText)
        writer.name("caption")
        stringAdapter.toJson(writer, ref.caption)
        writer.name("image")
        imageAdapter.toJson(writer, ref.image)
        writer.name("images")
        imagesAdapter.toJson(writer, ref.images)
        writer.name("type")
        typeAdapter.toJson(writer, ref.type)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, ref.isDefault)
        writer.name("use")
        stringAdapter.toJson(writer, ref.use)
        writer.endObject()
    }
}
