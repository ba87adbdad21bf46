/*
 * Maps GraphqlChainConfigurationResponse to and from a JSON object whose only known key is chain.
 * The chain value is handed to Moshi's adapter for GraphqlChainConfigWrapperData. fromJson skips
 * any other key and insists that chain is present and not null.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlChainConfigurationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlChainConfigurationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "chain"
    )

    private val chainAdapter: JsonAdapter<GraphqlChainConfigWrapperData?> =
            moshi.adapter(GraphqlChainConfigWrapperData::class.java, emptySet(), "chain")

    override fun fromJson(reader: JsonReader): GraphqlChainConfigurationResponse {
        var chain: GraphqlChainConfigWrapperData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "chain": null fails at once with unexpectedNull, so the
                // missingProperty check below fires only when the key never appeared.
                0 -> chain = chainAdapter.fromJson(reader) ?: throw unexpectedNull("chain", "chain",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlChainConfigurationResponse(
                chain = chain ?: throw missingProperty("chain", "chain", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainConfigurationResponse?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chain")
        chainAdapter.toJson(writer, value.chain)
        writer.endObject()
    }

    /**
     * 55 is 21 for the prefix, 33 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("GraphqlChainConfigurationResponse")
        append(')')
    }
}
