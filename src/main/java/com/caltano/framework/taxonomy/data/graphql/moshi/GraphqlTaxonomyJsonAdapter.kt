/*
 * Converts a GraphqlTaxonomy to and from a JSON object whose four keys are all required and
 * non-null. fromJson steps through the object, sends each known key to a delegate adapter built
 * from the Moshi instance, and skips unknown keys. The graph list is handed whole to Moshi's
 * adapter for lists of GraphqlTaxonomyNode, so each node is parsed there. After the object is
 * closed, fromJson checks that every field was present and builds the result. toJson writes the
 * four keys in the same order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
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
public class GraphqlTaxonomyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlTaxonomy>() {
    /**
     * The order of these names gives the indices 0 to 3 used by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allowedTypes", "displayName",
            "graph", "id")

    /**
     * Reads and writes allowedTypes as a JSON array of strings.
     */
    private val listAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "allowedTypes")

    /**
     * Shared by displayName and id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "displayName")

    /**
     * Created once per adapter instance. Each node's JSON is read and written by whatever adapter
     * Moshi supplies for GraphqlTaxonomyNode.
     */
    private val graphAdapter: JsonAdapter<List<GraphqlTaxonomyNode>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlTaxonomyNode::class.java), emptySet(),
            "graph")

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomy").append(')')
    }

    public override fun fromJson(reader: JsonReader): GraphqlTaxonomy {
        var allowedTypes: List<String>? = null
        var displayName: String? = null
        var graph: List<GraphqlTaxonomyNode>? = null
        var id: String? = null
        reader.beginObject()
        // If a key repeats, the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty JSON array is accepted; only an explicit null fails.
                    allowedTypes = listAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("allowedTypes", "allowedTypes", reader)
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                }
                2 -> {
                    // A failure inside any node comes from the node adapter and ends the whole
                    // read.
                    graph = graphAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("graph", "graph", reader)
                }
                3 -> {
                    id = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, so the entire object is consumed before a
        // missing field is reported.
        return GraphqlTaxonomy(
            allowedTypes = allowedTypes ?: throw Util.missingProperty("allowedTypes", "allowedTypes",
                    reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
                    reader),
            graph = graph ?: throw Util.missingProperty("graph", "graph", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, taxonomy: GraphqlTaxonomy?) {
        // Null input is refused; callers that need null support wrap this adapter with nullSafe().
        if (taxonomy == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowedTypes")
        listAdapter.toJson(writer, taxonomy.allowedTypes)
        writer.name("displayName")
        stringAdapter.toJson(writer, taxonomy.displayName)
        writer.name("graph")
        graphAdapter.toJson(writer, taxonomy.graph)
        writer.name("id")
        stringAdapter.toJson(writer, taxonomy.id)
        writer.endObject()
    }
}
