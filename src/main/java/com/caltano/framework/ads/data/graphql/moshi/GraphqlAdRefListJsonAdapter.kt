/*
 * Reads and writes GraphqlAdRefList as a JSON object with the keys adRef and adList. Each value
 * goes through an adapter fetched once from the Moshi instance when this adapter is built.
 * fromJson takes the two keys in any order and skips unknown keys. It builds the object only after
 * the closing brace and fails if either field is missing or null. toJson always writes adRef
 * first, then adList.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlAdRefListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlAdRefList>() {
    /**
     * Indices follow this order, 0 for adRef and 1 for adList, and must match the when branches in
     * fromJson, or the two fields get swapped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adRef", "adList")

    private val adRefAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "adRef")

    /**
     * The type is built as List<GraphqlAdWithPlacement>, so Moshi decodes each element with the
     * adapter it has for that class.
     */
    private val adListAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlAdWithPlacement::class.java,
            ),
            emptySet(),
            "adList"
        )

    override fun fromJson(reader: JsonReader): GraphqlAdRefList {
        reader.beginObject()
        var adRef: String? = null
        var adList: List<GraphqlAdWithPlacement>? = null
        while (reader.hasNext()) {
            // selectName gives -1 for any key not in options, so in
            // {"adRef":"a","x":1,"adList":[]} the x entry is skipped. If a key repeats, the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key is only caught
                // after the loop.
                0 -> adRef = adRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adRef",
                    "adRef",
                    reader
                )
                1 -> adList = adListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "adList",
                    "adList",
                    reader
                )
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The presence checks run after endObject, so {"adRef":"a"} fails with a missingProperty
        // error for adList.
        return GraphqlAdRefList(
            adRef = adRef ?: throw Util.missingProperty("adRef", "adRef", reader),
            adList = adList ?: throw Util.missingProperty("adList", "adList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlAdRefList?) {
        // A null value is never written as JSON null; callers that need that must wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adRef")
        adRefAdapter.toJson(writer, value.adRef)
        writer.name("adList")
        adListAdapter.toJson(writer, value.adList)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GraphqlAdRefList").append(')') }
}
