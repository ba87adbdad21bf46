/*
 * Converts GraphqlImageCarouselAd to and from JSON with Moshi. Adapters for the page list, strings
 * and ints are fetched once in the constructor and reused. fromJson gathers the seven keys into
 * locals in any order and checks them after the object closes, while toJson writes them in
 * declaration order. carouselPages is the only field allowed to be null or absent.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class GraphqlImageCarouselAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageCarouselAd>() {
    /**
     * Position in this list is the index selectName returns, so it must stay aligned with the
     * branch numbers 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "carouselPages", "aid", "aiid", "height",
        "width", "type", "version"
    )

    /**
     * Typed as nullable because carouselPages is the one optional field; Moshi supplies the
     * handling of GraphqlCarouselPage elements.
     */
    private val nullableMutableListOfNullableGraphqlCarouselPageAdapter: JsonAdapter<List<GraphqlCarouselPage>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java, GraphqlCarouselPage::class.java
            ), emptySet(), "carouselPages"
        )

    /**
     * Reused for aid, aiid, type and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "aid")

    /**
     * Reused for both height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

    public override fun fromJson(reader: JsonReader): GraphqlImageCarouselAd {
        reader.beginObject()

        // Starts null and stays null if the key is absent, which is accepted.
        var carouselPages: List<GraphqlCarouselPage>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // There is no null check, so an explicit JSON null is stored as-is and null and
                // absent give the same result.
                0 -> carouselPages = nullableMutableListOfNullableGraphqlCarouselPageAdapter.fromJson(reader)
                // Required string fields throw on an explicit null as soon as it is read.
                1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "aid",
                    "aid", reader
                )
                2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "aiid",
                    "aiid", reader
                )
                // For example, {"height": null} throws here, while omitting height throws only at
                // construction.
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "height",
                    "height", reader
                )
                4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width",
                    "width", reader
                )
                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type", reader
                )
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version",
                    "version", reader
                )
            }
        }
        reader.endObject()
        // Each required field still null here was never seen, so its missing-property error names
        // it.
        return GraphqlImageCarouselAd(
            carouselPages = carouselPages,
            aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
            height = height ?: throw Util.missingProperty(
                "height", "height", reader
            ),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GraphqlImageCarouselAd?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("carouselPages")
        // carouselPages is passed on unchanged, including when it is null.
        nullableMutableListOfNullableGraphqlCarouselPageAdapter.toJson(writer, value_.carouselPages)

        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)

        writer.name("aiid")
        stringAdapter.toJson(writer, value_.aiid)

        writer.name("height")
        intAdapter.toJson(writer, value_.height)

        writer.name("width")
        intAdapter.toJson(writer, value_.width)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("version")
        stringAdapter.toJson(writer, value_.version)

        writer.endObject()
    }

    /**
     * Capacity 44 is 21 prefix characters, 22 for the class name and 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GraphqlImageCarouselAd").append(')')
    }
}
