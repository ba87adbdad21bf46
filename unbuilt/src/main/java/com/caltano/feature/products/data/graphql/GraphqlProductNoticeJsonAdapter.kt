/*
 * Converts JSON objects to and from GraphqlProductNotice with Moshi. Reading walks the object's
 * keys once and matches each against a fixed name list. Each known value goes into a local
 * variable and unknown keys are skipped. The notice is built only after the closing brace, and
 * reading fails if any of the six fields was absent or null. Writing always emits all six keys in
 * one fixed order. A single String adapter serves the five text fields, and a separate list
 * adapter handles images.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.types.graphql.GraphqlImageRef
import com.squareup.moshi.internal.Util

class GraphqlProductNoticeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductNotice>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, from agency
     * at 0 to type at 5, so reordering this list means renumbering every branch of the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("agency", "description", "detailsUri", "images", "title", "type")

    /**
     * This one adapter is reused for agency, description, detailsUri, title and type; the "agency"
     * argument only labels the lookup, and a null coming back from it is rejected by the
     * unexpectedNull checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "agency",
        )

    /**
     * The List<GraphqlImageRef> type is built with Types.newParameterizedType so that Moshi can
     * find the adapter for the list elements.
     */
    private val imagesAdapter: JsonAdapter<List<GraphqlImageRef>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlImageRef::class.java,
            ),
            emptySet(),
            "images",
        )

    /**
     * Null in these locals means "key not seen yet"; if a key appears twice in the JSON, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductNotice {
        var agency: String? = null
        var description: String? = null
        var detailsUri: String? = null
        var images: List<GraphqlImageRef>? = null
        var title: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a null value fails here at once with
                    // unexpectedNull, which is a different error from a key that never appears;
                    // that case is caught after the loop by missingProperty.
                    agency =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "agency",
                            "agency",
                            reader,
                        )
                }
                1 -> {
                    description =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "description",
                            "description",
                            reader,
                        )
                }
                2 -> {
                    detailsUri =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "detailsUri",
                            "detailsUri",
                            reader,
                        )
                }
                3 -> {
                    images =
                        imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "images",
                            "images",
                            reader,
                        )
                }
                4 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }
                5 -> {
                    type =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown key and its whole value are consumed, so a nested value
                    // such as {"extra": {"a": [1, 2]}} is passed over without breaking the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until the whole object has been read, so key order in the JSON does
        // not matter; when several fields are missing, only the first in the order agency through
        // type is reported.
        return GraphqlProductNotice(
            agency = agency ?: throw Util.missingProperty(
                "agency",
                "agency",
                reader,
            ),
            description = description ?: throw Util.missingProperty(
                "description",
                "description",
                reader,
            ),
            detailsUri = detailsUri ?: throw Util.missingProperty(
                "detailsUri",
                "detailsUri",
                reader,
            ),
            images = images ?: throw Util.missingProperty("images", "images", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlProductNotice?,
    ) {
        // This adapter does not accept a null notice; callers that may hold null must use the
        // nullSafe wrapper, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agency")
        stringAdapter.toJson(writer, value_.agency)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("detailsUri")
        stringAdapter.toJson(writer, value_.detailsUri)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity of 42 matches the length of "GeneratedJsonAdapter(" (21) plus
     * "GraphqlProductNotice" (20) plus ")" (1).
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("GraphqlProductNotice").append(')')
        }
}
