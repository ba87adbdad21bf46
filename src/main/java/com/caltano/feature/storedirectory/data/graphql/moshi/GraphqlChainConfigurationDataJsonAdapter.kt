/*
 * Maps GraphqlChainConfigurationData to and from a JSON object of eight keys, using three shared
 * child adapters: one for lists of image mappings, one for nullable strings and one for non-null
 * strings. fromJson reads keys in any order into locals and skips unknown ones. It then builds the
 * object, throwing when a required key is missing or explicitly null. No property has a default,
 * so no constructor mask is needed. toJson writes all eight keys in declaration order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlChainConfigurationDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlChainConfigurationData>() {
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("GraphqlChainConfigurationData").append(')')
    }

    /**
     * Option positions are the indices matched in fromJson's when branches, so reordering this
     * list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amenities", "accessibility", "defaultTimeZone", "productEligibilities", "shopperAppMinVersion", "shopperAppRecommendedVersion", "swiftlyServices", "version")

    /**
     * Although it is created under the amenities name, this one adapter is reused for all four
     * list fields.
     */
    private val listOfGraphqlChainConfigurationImageMappingDataAdapter: JsonAdapter<List<GraphqlChainConfigurationImageMappingData>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            GraphqlChainConfigurationImageMappingData::class.java
        ),
        emptySet(),
        "amenities",
    )

    /**
     * Shared by defaultTimeZone, shopperAppMinVersion and shopperAppRecommendedVersion, which all
     * accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "defaultTimeZone",
    )

    /**
     * Used only for version, which must be a non-null string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "version",
    )

    /**
     * If a key appears twice, the value read last wins, since each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): GraphqlChainConfigurationData {
        var amenities: List<GraphqlChainConfigurationImageMappingData>? = null
        var accessibility: List<GraphqlChainConfigurationImageMappingData>? = null
        var defaultTimeZone: String? = null
        var productEligibilities: List<GraphqlChainConfigurationImageMappingData>? = null
        var shopperAppMinVersion: String? = null
        var shopperAppRecommendedVersion: String? = null
        var swiftlyServices: List<GraphqlChainConfigurationImageMappingData>? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null list fails here as unexpectedNull, while an empty array is accepted.
                0 -> amenities =
                    listOfGraphqlChainConfigurationImageMappingDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amenities", "amenities", reader)
                1 -> accessibility =
                    listOfGraphqlChainConfigurationImageMappingDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessibility", "accessibility", reader)
                // Nullable strings take JSON null, and if the key is absent they simply stay null.
                2 -> defaultTimeZone = nullableStringAdapter.fromJson(reader)
                3 -> productEligibilities =
                    listOfGraphqlChainConfigurationImageMappingDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productEligibilities", "productEligibilities", reader)
                4 -> shopperAppMinVersion = nullableStringAdapter.fromJson(reader)
                5 -> shopperAppRecommendedVersion = nullableStringAdapter.fromJson(reader)
                6 -> swiftlyServices =
                    listOfGraphqlChainConfigurationImageMappingDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("swiftlyServices", "swiftlyServices", reader)
                7 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Unknown keys and their values are consumed so the loop resumes at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with the four lists but no version fails on version with
        // missingProperty. An object lacking only defaultTimeZone succeeds, with that property
        // null.
        return GraphqlChainConfigurationData(
            amenities = amenities ?: throw Util.missingProperty("amenities", "amenities", reader),
            accessibility = accessibility ?: throw Util.missingProperty("accessibility", "accessibility", reader),
            defaultTimeZone = defaultTimeZone,
            productEligibilities = productEligibilities ?: throw Util.missingProperty("productEligibilities", "productEligibilities", reader),
            shopperAppMinVersion = shopperAppMinVersion,
            shopperAppRecommendedVersion = shopperAppRecommendedVersion,
            swiftlyServices = swiftlyServices ?: throw Util.missingProperty("swiftlyServices", "swiftlyServices", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainConfigurationData?) {
        // Callers must wrap this adapter with nullSafe to write a null object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amenities")
        listOfGraphqlChainConfigurationImageMappingDataAdapter.toJson(writer, value.amenities)
        writer.name("accessibility")
        listOfGraphqlChainConfigurationImageMappingDataAdapter.toJson(writer, value.accessibility)
        writer.name("defaultTimeZone")
        // A null optional string is passed to the writer as a null value, not skipped here;
        // whether its name appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.defaultTimeZone)
        writer.name("productEligibilities")
        listOfGraphqlChainConfigurationImageMappingDataAdapter.toJson(writer, value.productEligibilities)
        writer.name("shopperAppMinVersion")
        nullableStringAdapter.toJson(writer, value.shopperAppMinVersion)
        writer.name("shopperAppRecommendedVersion")
        nullableStringAdapter.toJson(writer, value.shopperAppRecommendedVersion)
        writer.name("swiftlyServices")
        listOfGraphqlChainConfigurationImageMappingDataAdapter.toJson(writer, value.swiftlyServices)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
