/*
 * Converts GraphqlProductSummary to and from a JSON object with Moshi. The constructor asks the
 * given Moshi for one delegate adapter per value type. fromJson walks the object's keys once,
 * matches each key to its index in options and hands the value to the matching delegate. It holds
 * the results in local nullable vars and builds the summary only after the closing brace, once
 * every required value is confirmed. toJson writes the same six keys back in a fixed order, and
 * the JSON key title carries the Kotlin property name in both directions.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef

public class GraphqlProductSummaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductSummary>() {

    /**
     * Order matters: selectName returns the position of the matched key in this list, so index 0
     * is brand and 5 is tags, and the when branches in fromJson depend on that mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("brand", "title", "images", "id", "fdPriceTag", "tags")

    /**
     * Shared by brand, title and id, which are all plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "brand",
    )

    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
        emptySet(),
        "images",
    )

    private val fdPriceTagAdapter: JsonAdapter<GraphqlFamilyDollarPriceTag> = moshi.adapter(
        GraphqlFamilyDollarPriceTag::class.java,
        emptySet(),
        "fdPriceTag",
    )

    private val tagsAdapter: JsonAdapter<List<GraphqlProductTag>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlProductTag::class.java),
        emptySet(),
        "tags",
    )

    override fun fromJson(reader: JsonReader): GraphqlProductSummary {
        var brand: String? = null
        var title: String? = null
        var images: List<GraphqlImageRef>? = null
        var id: String? = null
        var fdPriceTag: GraphqlFamilyDollarPriceTag? = null
        var tags: List<GraphqlProductTag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Brand, title, images, id and tags are required: an explicit JSON null throws
                // right here, while a key that never appears throws later when the summary is
                // built. A repeated key simply overwrites the earlier value.
                0 -> brand = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brand", "brand", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "title", reader)
                2 -> images = imagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("images", "images", reader)
                3 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // fdPriceTag is the only optional value, so a null result is kept and no error is
                // raised.
                4 -> fdPriceTag = fdPriceTagAdapter.fromJson(reader)
                5 -> tags = tagsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tags", "tags", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductSummary(
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            name = title ?: throw Util.missingProperty("name", "title", reader),
            images = images ?: throw Util.missingProperty("images", "images", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            fdPriceTag = fdPriceTag,
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        )
    }

    /**
     * A null summary is rejected rather than written as JSON null; callers that need null output
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("title")
        stringAdapter.toJson(writer, value_.name)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("fdPriceTag")
        fdPriceTagAdapter.toJson(writer, value_.fdPriceTag)
        writer.name("tags")
        tagsAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }

    /**
     * Capacity 43 is the exact length of GeneratedJsonAdapter(GraphqlProductSummary): 20 + 1 + 21
     * + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductSummary").append(')')
    }
}
