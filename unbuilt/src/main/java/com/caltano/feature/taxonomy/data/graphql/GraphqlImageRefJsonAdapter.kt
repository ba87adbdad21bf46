/*
 * Converts between JSON objects and GraphqlImageRef with Moshi, using one child adapter per value
 * type, each built once from the given Moshi. fromJson matches keys against a fixed options table
 * and keeps each value in a local. It also records in a bit mask which of the two defaulted
 * properties, isDefault and use, were present. When both were present it calls the primary
 * constructor; otherwise it calls the Kotlin defaults constructor, found by reflection and cached
 * in constructorRef. toJson writes all seven keys in a fixed order.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import jsonadapters.AdapterUtils

class GraphqlImageRefJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageRef>() {
    /**
     * The position of each name here is the index that selectName returns, so this list must stay
     * in step with branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("altText", "caption",
            "image", "images", "type", "isDefault", "use")

    /**
     * Shared by altText, caption and use, which are all non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "altText")

    /**
     * Declared nullable, so an explicit JSON null for image is stored as null instead of throwing;
     * images works the same way.
     */
    private val imageAdapter: JsonAdapter<GraphqlImageFile?> = moshi.adapter(GraphqlImageFile::class.java,
            emptySet(), "image")

    private val imagesAdapter: JsonAdapter<List<GraphqlImageFile>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageFile::class.java), emptySet(),
            "images")

    private val imageTypeAdapter: JsonAdapter<GraphqlImageType> = moshi.adapter(GraphqlImageType::class.java,
            emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isDefault")

    @Volatile
    private var constructorRef: Constructor<GraphqlImageRef>? = null

    override fun fromJson(reader: JsonReader): GraphqlImageRef {
        var altText: String? = null
        var caption: String? = null
        var image: GraphqlImageFile? = null
        var images: List<GraphqlImageFile>? = null
        var type: GraphqlImageType? = null
        var isDefault: Boolean = false
        var use: String? = null
        // One bit per property with a default value; a cleared bit means the property was read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-null property throws here, while an absent key
                // is only caught after the loop.
                0 -> altText = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("altText",
                        "altText", reader)
                1 -> caption = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("caption",
                        "caption", reader)
                2 -> image = imageAdapter.fromJson(reader)
                3 -> images = imagesAdapter.fromJson(reader)
                4 -> type = imageTypeAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("type",
                        "type", reader)
                5 -> {
                    isDefault = booleanAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("isDefault",
                            "isDefault", reader)
                    // Clearing bit 5 marks isDefault as read; for example, mask goes from -1 to
                    // -33.
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    use = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("use",
                            "use", reader)
                    mask = mask and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // The mask equals -97, which is the inverse of (32 or 64), only when both bits were
        // cleared, so every defaulted property was read and use is known to be set.
        if (mask == ((1 shl 5) or (1 shl 6)).inv()) {
            return GraphqlImageRef(
                altText = altText ?: throw AdapterUtils.missingProperty("altText", "altText", reader),
                caption = caption ?: throw AdapterUtils.missingProperty("caption", "caption", reader),
                image = image,
                images = images,
                type = type ?: throw AdapterUtils.missingProperty("type", "type", reader),
                isDefault = isDefault,
                use = use as String
            )
        }
        // Some defaulted properties are absent, so the synthetic defaults constructor fills them in.
        val localConstructor: Constructor<GraphqlImageRef> = constructorRef
                ?: GraphqlImageRef::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        GraphqlImageFile::class.java, List::class.java, GraphqlImageType::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        AdapterUtils.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The bits still set in mask tell this constructor which parameters to replace with their
        // defaults. For example, with -33 bit 6 is still set, so use gets its default. The final
        // null fills the marker parameter.
        return localConstructor.newInstance(
            altText ?: throw AdapterUtils.missingProperty("altText", "altText", reader),
            caption ?: throw AdapterUtils.missingProperty("caption", "caption", reader),
            image,
            images,
            type ?: throw AdapterUtils.missingProperty("type", "type", reader),
            isDefault,
            use,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageRef?) {
        // Only the top-level value is rejected when null; the nullable image and images are passed
        // on to their own adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("altText")
        stringAdapter.toJson(writer, value.altText)
        writer.name("caption")
        stringAdapter.toJson(writer, value.caption)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("type")
        imageTypeAdapter.toJson(writer, value.type)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value.isDefault)
        writer.name("use")
        stringAdapter.toJson(writer, value.use)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GraphqlImageRef").append(')')
    }
}
