/*
 * Converts GraphqlFamilyDollarPriceTag to and from JSON with Moshi. fromJson walks the object's
 * names, stores each decoded field in a nullable local and skips names it does not know. After
 * endObject it enforces the required fields: discountType, finalPrice and finalSavings may be null
 * or absent, but the other five must be present and non-null. toJson writes all eight names in a
 * fixed order and uses the JSON name "scenario" for scenarioId.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlFamilyDollarPriceTagJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlFamilyDollarPriceTag>() {
    /**
     * The order here fixes the indices matched in fromJson, so inserting or reordering names means
     * renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "discountType",
        "finalPrice",
        "finalSavings",
        "priceUri",
        "regularPrice",
        "scenario",
        "termsAndConditions",
        "tags"
    )

    /**
     * Declared nullable and never checked, so a JSON null or a missing discountType leaves the
     * property null.
     */
    private val discountTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "discountType"
    )

    /**
     * Uses the same GraphqlPriceDetail type as regularPriceDetailAdapter, and only the declared
     * nullability differs. The non-null rule for regularPrice comes from the elvis checks in
     * fromJson, not from the adapter.
     */
    private val nullablePriceDetailAdapter: JsonAdapter<GraphqlPriceDetail?> = moshi.adapter(
        GraphqlPriceDetail::class.java,
        emptySet(),
        "finalPrice"
    )

    private val nullableSavingsDetailAdapter: JsonAdapter<GraphqlSavingsDetail?> = moshi.adapter(
        GraphqlSavingsDetail::class.java,
        emptySet(),
        "finalSavings"
    )

    /**
     * Shared by priceUri, scenarioId and termsAndConditions, which are all required strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "priceUri"
    )

    private val regularPriceDetailAdapter: JsonAdapter<GraphqlPriceDetail> = moshi.adapter(
        GraphqlPriceDetail::class.java,
        emptySet(),
        "regularPrice"
    )

    private val listOfGraphqlProductTagAdapter: JsonAdapter<List<GraphqlProductTag>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlProductTag::class.java
            ),
            emptySet(),
            "tags"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlFamilyDollarPriceTag)"
    }

    override fun fromJson(reader: JsonReader): GraphqlFamilyDollarPriceTag {
        var discountType: String? = null
        var finalPrice: GraphqlPriceDetail? = null
        var finalSavings: GraphqlSavingsDetail? = null
        var priceUri: String? = null
        var regularPrice: GraphqlPriceDetail? = null
        var scenarioId: String? = null
        var termsAndConditions: String? = null
        var tags: List<GraphqlProductTag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index -1 means a name outside options, and both the name and its whole value, nested
            // objects included, are skipped. When a name repeats, the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                0 -> discountType = discountTypeAdapter.fromJson(reader)
                1 -> finalPrice = nullablePriceDetailAdapter.fromJson(reader)
                2 -> finalSavings = nullableSavingsDetailAdapter.fromJson(reader)
                3 -> priceUri = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priceUri", "priceUri", reader)

                4 -> regularPrice = regularPriceDetailAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("regularPrice", "regularPrice", reader)

                // The first label is the Kotlin property and the second is the JSON name, so
                // errors here cite "scenario" as it appears in the payload.
                5 -> scenarioId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scenarioId", "scenario", reader)

                6 -> termsAndConditions = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "termsAndConditions",
                        "termsAndConditions",
                        reader
                    )

                7 -> tags = listOfGraphqlProductTagAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tags", "tags", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required fields that never appeared are still null here and raise missingProperty. For
        // example, a payload without "tags" fails at the tags argument even if every other field
        // was read.
        return GraphqlFamilyDollarPriceTag(
            discountType = discountType,
            finalPrice = finalPrice,
            finalSavings = finalSavings,
            priceUri = priceUri ?: throw Util.missingProperty("priceUri", "priceUri", reader),
            regularPrice = regularPrice
                ?: throw Util.missingProperty("regularPrice", "regularPrice", reader),
            scenarioId = scenarioId ?: throw Util.missingProperty(
                "scenarioId",
                "scenario",
                reader
            ),
            termsAndConditions = termsAndConditions
                ?: throw Util.missingProperty("termsAndConditions", "termsAndConditions", reader),
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader)
        )
    }

    /**
     * Each name is written even when its value is null. With Moshi's JsonWriter, the writer's
     * serializeNulls setting decides whether a null value and its name are kept.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlFamilyDollarPriceTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("discountType")
        discountTypeAdapter.toJson(writer, value.discountType)
        writer.name("finalPrice")
        nullablePriceDetailAdapter.toJson(writer, value.finalPrice)
        writer.name("finalSavings")
        nullableSavingsDetailAdapter.toJson(writer, value.finalSavings)
        writer.name("priceUri")
        stringAdapter.toJson(writer, value.priceUri)
        writer.name("regularPrice")
        regularPriceDetailAdapter.toJson(writer, value.regularPrice)
        writer.name("scenario")
        stringAdapter.toJson(writer, value.scenarioId)
        writer.name("termsAndConditions")
        stringAdapter.toJson(writer, value.termsAndConditions)
        writer.name("tags")
        listOfGraphqlProductTagAdapter.toJson(writer, value.tags)
        writer.endObject()
    }
}
