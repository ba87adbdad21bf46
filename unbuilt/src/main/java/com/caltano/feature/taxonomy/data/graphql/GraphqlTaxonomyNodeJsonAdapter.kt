/*
 * Converts GraphqlTaxonomyNode to and from a JSON object using Moshi. Three adapters, fetched once
 * when this adapter is built, cover the seven fields: one for string lists, one for strings and
 * one for image-ref lists. fromJson reads keys in any order into local nullable slots and rejects
 * each explicit null as it meets it. Once the object closes, it rejects any field that never
 * appeared. toJson writes all seven fields in declaration order.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlTaxonomyNodeJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlTaxonomyNode>() {
    /**
     * Sized to the exact output: 21 prefix characters, 19 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("GraphqlTaxonomyNode")
        append(')')
    }

    /**
     * The position of each key here is the index that selectName returns, and the when branches in
     * fromJson rely on it, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "children",
            "displayName",
            "id",
            "images",
            "parents",
            "renderingTemplate",
            "type")

    /**
     * Shared by children and parents. It is resolved through a parameterized type because a plain
     * List class literal would lose the String element type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "children")

    /**
     * Shared by displayName, id, renderingTemplate and type, since all four are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "displayName")

    private val listOfGraphqlImageRefAdapter: JsonAdapter<List<GraphqlImageRef>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            GraphqlImageRef::class.java), emptySet(), "images")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyNode {
        reader.beginObject()
        var childrenValue: List<String>? = null
        var displayNameValue: String? = null
        var idValue: String? = null
        var imagesValue: List<GraphqlImageRef>? = null
        var parentsValue: List<String>? = null
        var renderingTemplateValue: String? = null
        var typeValue: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    childrenValue = listOfStringAdapter.fromJson(reader)
                    // Null checks run as each key is read, so the first explicit null in document
                    // order wins. For example, {"id":"a","type":null} throws unexpectedNull for
                    // type even though five fields are still missing.
                    if (childrenValue == null) {
                        throw Util.unexpectedNull("children", "children", reader)
                    }
                }
                1 -> {
                    displayNameValue = stringAdapter.fromJson(reader)
                    if (displayNameValue == null) {
                        throw Util.unexpectedNull("displayName", "displayName", reader)
                    }
                }
                2 -> {
                    idValue = stringAdapter.fromJson(reader)
                    if (idValue == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                3 -> {
                    imagesValue = listOfGraphqlImageRefAdapter.fromJson(reader)
                    if (imagesValue == null) {
                        throw Util.unexpectedNull("images", "images", reader)
                    }
                }
                4 -> {
                    parentsValue = listOfStringAdapter.fromJson(reader)
                    if (parentsValue == null) {
                        throw Util.unexpectedNull("parents", "parents", reader)
                    }
                }
                5 -> {
                    renderingTemplateValue = stringAdapter.fromJson(reader)
                    if (renderingTemplateValue == null) {
                        throw Util.unexpectedNull("renderingTemplate", "renderingTemplate", reader)
                    }
                }
                6 -> {
                    typeValue = stringAdapter.fromJson(reader)
                    if (typeValue == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped as a name and then a value, so extra keys in the
                    // object do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments are evaluated top to bottom, so when several keys are absent the error
        // names the first in this order. For example, an object with only id and type reports
        // children.
        return GraphqlTaxonomyNode(
                children = childrenValue ?: throw Util.missingProperty("children", "children", reader),
                displayName = displayNameValue ?: throw Util.missingProperty("displayName", "displayName", reader),
                id = idValue ?: throw Util.missingProperty("id", "id", reader),
                images = imagesValue ?: throw Util.missingProperty("images", "images", reader),
                parents = parentsValue ?: throw Util.missingProperty("parents", "parents", reader),
                renderingTemplate = renderingTemplateValue ?: throw Util.missingProperty("renderingTemplate", "renderingTemplate", reader),
                type = typeValue ?: throw Util.missingProperty("type", "type", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyNode?) {
        val message = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All seven fields are non-null, so every key is written with a real value.
        writer.beginObject()
        writer.name("children")
        listOfStringAdapter.toJson(writer, message.children)
        writer.name("displayName")
        stringAdapter.toJson(writer, message.displayName)
        writer.name("id")
        stringAdapter.toJson(writer, message.id)
        writer.name("images")
        listOfGraphqlImageRefAdapter.toJson(writer, message.images)
        writer.name("parents")
        listOfStringAdapter.toJson(writer, message.parents)
        writer.name("renderingTemplate")
        stringAdapter.toJson(writer, message.renderingTemplate)
        writer.name("type")
        stringAdapter.toJson(writer, message.type)
        writer.endObject()
    }
}
