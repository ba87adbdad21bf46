/*
 * Serialises GraphqlAdRefList through Moshi: adRef is read as a string, and adList is read as a
 * list whose items go through the adapter Moshi resolves for GraphqlAdWithPlacement. Both members
 * are required, so fromJson throws for a JSON null or for an absent name, while unknown names are
 * skipped. An empty array is valid and yields an empty list.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlAdRefListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlAdRefList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adRef", "adList")

    private val adRefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "adRef")

    /**
     * The parameterized List type makes Moshi build the element adapter, so each array item is
     * parsed as a GraphqlAdWithPlacement; an exception from any item ends the parsing of the whole
     * list.
     */
    private val adListAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlAdWithPlacement::class.java), emptySet(), "adList")

    override fun fromJson(reader: JsonReader): GraphqlAdRefList = reader.run {
        var adRef: String? = null
        var adList: List<GraphqlAdWithPlacement>? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> adRef = adRefAdapter.fromJson(this) ?: throw unexpectedNull("adRef",
                        "adRef", this)
                1 -> adList = adListAdapter.fromJson(this) ?: throw unexpectedNull("adList",
                        "adList", this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        // endObject has to run before construction so that this object is fully consumed and the
        // reader is in place for any enclosing adapter.
        endObject()
        return GraphqlAdRefList(
            adRef = adRef ?: throw missingProperty("adRef", "adRef", this),
            adList = adList ?: throw missingProperty("adList", "adList", this)
        )
    }

    /**
     * Writes adRef before adList whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, list: GraphqlAdRefList?) {
        if (list == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("adRef")
            adRefAdapter.toJson(this, list.adRef)
            name("adList")
            adListAdapter.toJson(this, list.adList)
            endObject()
        }
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GraphqlAdRefList").append(')')
    }
}
