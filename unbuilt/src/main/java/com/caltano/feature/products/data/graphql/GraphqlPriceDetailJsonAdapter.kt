/*
 * Converts one GraphqlPriceDetail to and from a JSON object, field by field. fromJson walks the
 * object once and matches each name to a branch index through the options list. It keeps each
 * value in a local and builds the object only after endObject, which is when the required fields
 * are checked. toJson writes all eleven names in the same order as options. The four delegate
 * adapters are looked up once, at construction, and fields of the same type share them.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDate

internal class GraphqlPriceDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlPriceDetail>() {
    /**
     * Positions in this list are the indices matched in fromJson, so a new name goes at the end or
     * every branch shifts. The JSON name "getQuantity" fills the getQuantity property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buyQuantity", "displayPrice",
            "effectiveDate", "expirationDate", "getQuantity", "mixAndMatchId", "model", "quantityLimit",
            "quantityMinimum", "soldBy", "type")

    /**
     * Looked up with the boxed Integer type, so a JSON null reads as null instead of failing; all
     * four Int fields reuse it.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "buyQuantity")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "displayPrice")

    /**
     * Shared by effectiveDate and expirationDate; the Moshi instance must be able to supply a
     * LocalDate adapter, because the lookup runs here when this adapter is built.
     */
    private val localDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(LocalDate::class.java,
            emptySet(), "effectiveDate")

    /**
     * Same String lookup as stringAdapter, but typed non-null, so the reads for model, soldBy and
     * type can fail through ?: throw on a JSON null.
     */
    private val modelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "model")

    /**
     * Example: {"model":"M","soldBy":"S","type":"T","extra":1} selects 6, 9, 10 and -1, skips
     * extra, and returns an object whose eight optional fields are null. A repeated name
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): GraphqlPriceDetail {
        var buyQuantity: Int? = null
        var displayPrice: String? = null
        var effectiveDate: LocalDate? = null
        var expirationDate: LocalDate? = null
        // Named quantity here but passed to the getQuantity parameter; it holds the JSON field
        // getQuantity, index 4.
        var quantity: Int? = null
        var mixAndMatchId: String? = null
        var model: String? = null
        var quantityLimit: Int? = null
        var quantityMinimum: Int? = null
        var soldBy: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buyQuantity = intAdapter.fromJson(reader)
                1 -> displayPrice = stringAdapter.fromJson(reader)
                2 -> effectiveDate = localDateAdapter.fromJson(reader)
                3 -> expirationDate = localDateAdapter.fromJson(reader)
                4 -> quantity = intAdapter.fromJson(reader)
                5 -> mixAndMatchId = stringAdapter.fromJson(reader)
                // An explicit null for model fails at once with unexpectedNull; an absent model is
                // caught only later, in the constructor call.
                6 -> model = modelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
                        "model", reader)
                7 -> quantityLimit = intAdapter.fromJson(reader)
                8 -> quantityMinimum = intAdapter.fromJson(reader)
                9 -> soldBy = modelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("soldBy",
                        "soldBy", reader)
                10 -> type = modelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, so the loop
                    // stays in step.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so when several are absent the error
        // names model first, then soldBy, then type.
        return GraphqlPriceDetail(
            buyQuantity = buyQuantity,
            displayPrice = displayPrice,
            effectiveDate = effectiveDate,
            expirationDate = expirationDate,
            getQuantity = quantity,
            mixAndMatchId = mixAndMatchId,
            model = model ?: throw Util.missingProperty("model", "model", reader),
            quantityLimit = quantityLimit,
            quantityMinimum = quantityMinimum,
            soldBy = soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlPriceDetail?) {
        if (value == null) {
            // A null value is refused rather than written; callers that need null output wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null; the writer's settings decide what a
        // null becomes in the output.
        writer.beginObject()
        writer.name("buyQuantity")
        intAdapter.toJson(writer, value.buyQuantity)
        writer.name("displayPrice")
        stringAdapter.toJson(writer, value.displayPrice)
        writer.name("effectiveDate")
        localDateAdapter.toJson(writer, value.effectiveDate)
        writer.name("expirationDate")
        localDateAdapter.toJson(writer, value.expirationDate)
        // The getQuantity property is written back under "getQuantity", so fromJson can read the
        // output again.
        writer.name("getQuantity")
        intAdapter.toJson(writer, value.getQuantity)
        writer.name("mixAndMatchId")
        stringAdapter.toJson(writer, value.mixAndMatchId)
        writer.name("model")
        modelAdapter.toJson(writer, value.model)
        writer.name("quantityLimit")
        intAdapter.toJson(writer, value.quantityLimit)
        writer.name("quantityMinimum")
        intAdapter.toJson(writer, value.quantityMinimum)
        writer.name("soldBy")
        modelAdapter.toJson(writer, value.soldBy)
        writer.name("type")
        modelAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GraphqlPriceDetail").append(')')
    }
}
