/*
 * Reads and writes the JSON object for a product notice, whose six fields are all required: five
 * are strings handled by one shared string adapter, and images is a list of GraphqlImageRef.
 * fromJson collects each field into a nullable local while it walks the object. It builds
 * GraphqlProductNotice only after the closing brace, so a key that is present but null fails at
 * once, and a key that never appears fails at construction. toJson emits the same six keys in the
 * same order, taking agency, detailsUri and images from the methods agencyName, detailsLink and
 * imageRefs.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.types.graphql.GraphqlImageRef

internal class GraphqlProductNoticeJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductNotice>() {
    /**
     * The index of each name here is the branch number that selectName returns in fromJson, so
     * reordering this list without renumbering the when branches would route values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "agency", "description", "detailsUri", "images", "title", "type"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "agency"
    )

    /**
     * Built once with a parameterized List type, so each element is decoded by whatever adapter
     * the Moshi instance supplies for GraphqlImageRef.
     */
    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java), emptySet(), "images")

    override fun fromJson(reader: JsonReader): GraphqlProductNotice {
        // Null in these locals means the key has not been seen yet, and the checks after endObject
        // rely on that.
        var agency: String? = null
        var description: String? = null
        var detailsUri: String? = null
        var images: List<GraphqlImageRef>? = null
        var title: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that occurs twice simply overwrites the earlier value, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws Moshi's unexpected-null data
                // exception here, before the rest of the object is read.
                0 -> agency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "agency",
                    "agency",
                    reader
                )

                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description",
                    "description",
                    reader
                )

                2 -> detailsUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "detailsUri",
                    "detailsUri",
                    reader
                )

                3 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "images",
                    "images",
                    reader
                )

                4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader
                )

                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed; otherwise the next selectName would land on the value
                    // instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here was absent from the object, and the arguments are checked in
        // the order written, so an object holding only title fails on agency first.
        return GraphqlProductNotice(
            agency = agency ?: throw Util.missingProperty(
                "agency",
                "agency",
                reader
            ),
            description = description ?: throw Util.missingProperty(
                "description",
                "description",
                reader
            ),
            detailsUri = detailsUri ?: throw Util.missingProperty(
                "detailsUri",
                "detailsUri",
                reader
            ),
            images = images ?: throw Util.missingProperty(
                "images",
                "images",
                reader
            ),
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader
            ),
            type = type ?: throw Util.missingProperty(
                "type",
                "type",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductNotice?) {
        // Writing a null needs this adapter wrapped with nullSafe(), which handles null before
        // this method is reached.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("agency")
        stringAdapter.toJson(writer, value.agencyName())
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("detailsUri")
        stringAdapter.toJson(writer, value.detailsLink())
        writer.name("images")
        imagesAdapter.toJson(writer, value.imageRefs())
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductNotice)"
}
