/*
 * Converts GraphqlProductTag to and from a JSON object with Moshi. fromJson reads the object's
 * keys in any order and routes each one by its index in options to one of four delegate adapters,
 * keeping the values in local vars. Once the closing brace is consumed, it checks the three
 * required strings and builds the tag. toJson writes all eight keys back in options order, nulls
 * included.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef

public class GraphqlProductTagJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductTag>() {

    /**
     * Indexes 0 to 7 here are the branch numbers in fromJson, so inserting or reordering a name
     * shifts every branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "description", "id", "images", "image", "title", "type", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code",
    )

    /**
     * Built from the same String class as stringAdapter; only the declared Kotlin type differs,
     * which lets description, title and value keep a null result.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )

    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
        emptySet(),
        "images",
    )

    private val imageAdapter: JsonAdapter<GraphqlImageRef?> = moshi.adapter(
        GraphqlImageRef::class.java,
        emptySet(),
        "image",
    )

    override fun fromJson(reader: JsonReader): GraphqlProductTag {
        var code: String? = null
        var description: String? = null
        var id: String? = null
        var images: List<GraphqlImageRef>? = null
        var image: GraphqlImageRef? = null
        var title: String? = null
        var type: String? = null
        var value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Code, id and type must be non-null: a JSON null throws here, and an absent key
                // throws after endObject when the tag is built.
                0 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // Images and image are independent optional fields; either, both or neither may be
                // present, and a null value leaves the var unset.
                3 -> images = imagesAdapter.fromJson(reader)
                4 -> image = imageAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                7 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards a nested object or array whole, so an unknown structure
                    // does not derail the key loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductTag(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            description = description,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            images = images,
            image = image,
            title = title,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            value = value,
        )
    }

    /**
     * Throws instead of writing JSON null for a missing tag; a nullSafe() wrapper is the way to
     * allow that.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(GraphqlProductTag): 20 + 1 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductTag").append(')')
    }
}
