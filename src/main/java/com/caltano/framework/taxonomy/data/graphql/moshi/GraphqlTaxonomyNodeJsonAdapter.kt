/*
 * Serializes GraphqlTaxonomyNode, whose seven properties are all required and non-null. fromJson
 * reads keys in any order into nullable locals, using three adapters fetched from Moshi up front:
 * one for string lists, one for strings and one for image reference lists. An explicit null fails
 * at its key through unexpectedNull. A key still absent when the object ends fails through
 * missingProperty, so a node is returned only once all seven values are present. toJson writes
 * every property in declaration order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlTaxonomyNodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyNode>() {
    /**
     * Indices 0 to 6 follow this order and must stay aligned with the branches in fromJson;
     * reordering here without renumbering them would route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("children", "displayName",
            "id", "images", "parents", "renderingTemplate", "type")

    /**
     * Shared by children and parents, both List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "children")

    /**
     * Reused for all four String properties: displayName, id, renderingTemplate and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "displayName")

    private val listOfGraphqlImageRefAdapter: JsonAdapter<List<GraphqlImageRef>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageRef::class.java),
            emptySet(), "images")

    /**
     * 41 = 21 prefix characters + 19 for the class name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomyNode").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyNode {
        // Nullable locals separate a key not yet seen from a value already read; null at the end
        // means the key was absent.
        var children: List<String>? = null
        var displayName: String? = null
        var id: String? = null
        var images: List<GraphqlImageRef>? = null
        var parents: List<String>? = null
        var renderingTemplate: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Example: {"children":null,...} throws here with the property name, while
                    // leaving children out entirely throws later, at construction.
                    children = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("children", "children", reader)
                }

                1 -> {
                    displayName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("displayName", "displayName", reader)
                }

                2 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }

                3 -> {
                    images = listOfGraphqlImageRefAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("images", "images", reader)
                }

                4 -> {
                    parents = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("parents", "parents", reader)
                }

                5 -> {
                    renderingTemplate = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("renderingTemplate", "renderingTemplate", reader)
                }

                6 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }

                -1 -> {
                    // Unmatched keys have both name and value skipped, since selectName leaves the
                    // name unconsumed on -1; a repeated known key simply overwrites the earlier
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so when several keys are missing the error names the first
        // one, e.g. children before id.
        return GraphqlTaxonomyNode(
                children = children ?: throw Util.missingProperty("children", "children",
                reader),
                displayName =
                displayName ?: throw Util.missingProperty("displayName", "displayName",
                reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                images = images ?: throw Util.missingProperty("images", "images", reader),
                parents = parents ?: throw Util.missingProperty("parents", "parents",
                reader),
                renderingTemplate =
                renderingTemplate ?: throw Util.missingProperty("renderingTemplate",
                "renderingTemplate", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyNode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are emitted in declaration order, which fromJson does not require but which keeps
        // output stable.
        writer.beginObject()
        writer.name("children")
        listOfStringAdapter.toJson(writer, value.children)

        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("images")
        listOfGraphqlImageRefAdapter.toJson(writer, value.images)

        writer.name("parents")
        listOfStringAdapter.toJson(writer, value.parents)

        writer.name("renderingTemplate")
        stringAdapter.toJson(writer, value.renderingTemplate)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
