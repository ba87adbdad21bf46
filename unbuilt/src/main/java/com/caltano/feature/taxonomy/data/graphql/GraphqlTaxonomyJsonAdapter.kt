/*
 * Converts between JSON objects and GraphqlTaxonomy with Moshi; every property is required and
 * non-null. fromJson reads keys in any order and skips unknown ones. It fails on an explicit null
 * as soon as that value is read, or on a missing key after the object ends. The graph list goes to
 * the adapter Moshi supplies for List of GraphqlTaxonomyNode, so each node's parsing and its
 * failures come from that adapter. toJson writes the four keys in a fixed order and rejects a null
 * top-level value.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import jsonadapters.AdapterUtils

class GraphqlTaxonomyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomy>() {
    /**
     * The index order here must match branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allowedTypes",
            "displayName", "graph", "id")

    /**
     * Requested as a parameterized List of String, so Moshi supplies a list adapter that reads
     * each element as a string.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "allowedTypes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "displayName")

    /**
     * Element parsing for graph is delegated to whatever adapter Moshi resolves for
     * GraphqlTaxonomyNode.
     */
    private val listOfNodeAdapter: JsonAdapter<List<GraphqlTaxonomyNode>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlTaxonomyNode::class.java), emptySet(),
            "graph")

    /**
     * A repeated key overwrites the earlier value, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): GraphqlTaxonomy {
        var allowedTypes: List<String>? = null
        var displayName: String? = null
        var graph: List<GraphqlTaxonomyNode>? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> allowedTypes = listOfStringAdapter.fromJson(reader) ?:
                        throw AdapterUtils.unexpectedNull("allowedTypes", "allowedTypes", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?:
                        throw AdapterUtils.unexpectedNull("displayName", "displayName", reader)
                2 -> graph = listOfNodeAdapter.fromJson(reader) ?:
                        throw AdapterUtils.unexpectedNull("graph", "graph", reader)
                3 -> id = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("id", "id",
                        reader)
            }
        }
        reader.endObject()
        // An empty array for allowedTypes or graph passes; only a null or an absent key throws.
        return GraphqlTaxonomy(
            allowedTypes = allowedTypes ?: throw AdapterUtils.missingProperty("allowedTypes", "allowedTypes",
                    reader),
            displayName = displayName ?: throw AdapterUtils.missingProperty("displayName", "displayName", reader),
            graph = graph ?: throw AdapterUtils.missingProperty("graph", "graph", reader),
            id = id ?: throw AdapterUtils.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomy?) {
        // A null taxonomy is rejected before anything is written, so the writer receives no
        // partial object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowedTypes")
        listOfStringAdapter.toJson(writer, value.allowedTypes)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("graph")
        listOfNodeAdapter.toJson(writer, value.graph)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomy").append(')')
    }
}
