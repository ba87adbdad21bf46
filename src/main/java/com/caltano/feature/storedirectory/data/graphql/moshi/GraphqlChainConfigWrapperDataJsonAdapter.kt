/*
 * Converts GraphqlChainConfigWrapperData to and from a JSON object with branding and configuration
 * keys, handing each nested value to the adapter for its type. fromJson records in a bit mask
 * whether branding appeared, because only branding has a Kotlin default that can fill it when
 * absent. configuration has no default and must be present and non-null. When the mask shows that
 * a default is needed, the adapter calls the class's synthetic defaults constructor through
 * reflection and caches it.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class GraphqlChainConfigWrapperDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlChainConfigWrapperData>() {
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("GraphqlChainConfigWrapperData").append(')')
    }

    /**
     * Caches the reflectively looked-up defaults constructor. Volatile makes a value written by
     * one thread visible to others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GraphqlChainConfigWrapperData>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("branding", "configuration")

    private val nullableGraphqlChainBrandingDataAdapter: JsonAdapter<GraphqlChainBrandingData?> =
        moshi.adapter(
            GraphqlChainBrandingData::class.java,
            emptySet(),
            "branding",
        )

    private val graphqlChainConfigurationDataAdapter: JsonAdapter<GraphqlChainConfigurationData> = moshi.adapter(
        GraphqlChainConfigurationData::class.java,
        emptySet(),
        "configuration",
    )

    override fun fromJson(reader: JsonReader): GraphqlChainConfigWrapperData {
        var branding: GraphqlChainBrandingData? = null
        var configuration: GraphqlChainConfigurationData? = null
        // Bit 0 stays set while "branding" was not read, so its default value is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here is accepted and still clears bit 0, so it counts as
                    // supplied.
                    branding = nullableGraphqlChainBrandingDataAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> configuration = graphqlChainConfigurationDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "configuration",
                    "configuration",
                    reader,
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, which means branding was read, so the ordinary constructor
        // is enough.
        if (mask0 == -2) {
            return GraphqlChainConfigWrapperData(
                branding = branding,
                configuration = configuration ?: throw Util.missingProperty("configuration", "configuration", reader),
            )
        } else {
            // Parameter types follow the synthetic constructor's layout: the two properties, an
            // int mask whose set bits mark parameters to default, and a marker.
            val localConstructor: Constructor<GraphqlChainConfigWrapperData> = this.constructorRef
                ?: GraphqlChainConfigWrapperData::class.java.getDeclaredConstructor(
                    GraphqlChainBrandingData::class.java,
                    GraphqlChainConfigurationData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // With mask0 still -1, the constructor uses branding's declared default, and the
            // trailing null fills the marker slot. configuration is still checked on this path, so
            // a missing key throws here too.
            return localConstructor.newInstance(
                branding,
                configuration ?: throw Util.missingProperty("configuration", "configuration", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainConfigWrapperData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branding")
        nullableGraphqlChainBrandingDataAdapter.toJson(writer, value.branding)
        writer.name("configuration")
        graphqlChainConfigurationDataAdapter.toJson(writer, value.configuration)
        writer.endObject()
    }
}
