/*
 * Converts a GraphqlImageType to and from a JSON object whose four fields are all required.
 * fromJson reads keys in any order and skips unknown ones. It keeps each value in a nullable local
 * and builds the object only after the whole object is consumed and all four are known. The JSON
 * key "type" feeds the name property. toJson writes the same four keys, again using "type" for
 * name, so reading and then writing keeps the input's key names.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress(
    "KotlinDeprecation",
    "KotlinRedundantDiagnosticSuppress",
    "ArrayInDataClass",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "RemoveRedundantQualifierName",
    "unused",
    "UNUSED_EXPRESSION",
    "DEPRECATION",
    "UnusedImport",
    "NestedLambdaShadowedImplicitParameter",
    "FunctionName",
    "REDUNDANT_PROJECTION",
    "RemoveExplicitTypeArguments",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class GraphqlImageTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlImageType>() {
    /**
     * Indices 0 to 3 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "height", "type",
            "width")

    /**
     * Shared by description and the name property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "description")

    /**
     * Shared by height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "height")

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GraphqlImageType").append(')')
    }

    public override fun fromJson(reader: JsonReader): GraphqlImageType {
        var description: String? = null
        // Boxed Int? so that null can mean "not yet seen", which stays distinct from a real value
        // of 0.
        var height: Int? = null
        var name: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    description = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("description", "description", reader)
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("height", "height", reader)
                }
                2 -> {
                    // The error names both the property and its JSON key ("name" and "type"), so
                    // the message points at the key that actually appears in the input.
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "type", reader)
                }
                3 -> {
                    width = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("width", "width", reader)
                }
            }
        }
        reader.endObject()
        // Any key never seen throws missingProperty here. For example,
        // {"description":"x","height":1,"type":"t"} fails on width.
        return GraphqlImageType(
            description = description ?: throw Util.missingProperty("description", "description",
                    reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            name = name ?: throw Util.missingProperty("name", "type", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, type: GraphqlImageType?) {
        // Null input is refused; a nullable use needs the nullSafe() wrapper.
        if (type == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, type.description)
        writer.name("height")
        intAdapter.toJson(writer, type.height)
        writer.name("type")
        stringAdapter.toJson(writer, type.name)
        writer.name("width")
        intAdapter.toJson(writer, type.width)
        writer.endObject()
    }
}
