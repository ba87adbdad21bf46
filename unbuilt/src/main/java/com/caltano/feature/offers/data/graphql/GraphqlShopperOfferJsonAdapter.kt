/*
 * Converts a shopper offer, including its nested list of actions, to and from JSON. The actions
 * list is read through a parameterized List adapter that Moshi builds from the element adapter for
 * GraphqlShopperOfferAction. Every element in the list therefore goes through that type's own
 * required-field checks. fromJson reads keys in any order into nullable locals and skips keys it
 * does not know. It rejects an explicit null at once and a missing required key only after the
 * object is closed. sourceId is the only field that may be null or absent. toJson writes all six
 * keys in declaration order. Each delegate is resolved once from the supplied Moshi and shared
 * wherever the value types match.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class GraphqlShopperOfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlShopperOffer>() {
    /**
     * The order of these names fixes the indices 0 to 5 that the when branches in fromJson match
     * on.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("actions", "claimed", "loyaltyReward", "source", "sourceId",
            "redeemed")

    /**
     * A failure in any nested action, such as a missing date, aborts the decoding of the whole
     * offer.
     */
    private val actionsAdapter: JsonAdapter<List<GraphqlShopperOfferAction>> =
            moshi.adapter<List<GraphqlShopperOfferAction>>(Types.newParameterizedType(List::class.java, GraphqlShopperOfferAction::class.java), emptySet(), "actions")

    /**
     * The primitive boolean type is requested, yet fromJson still gets a nullable Boolean back,
     * which lets the null checks catch a JSON null; claimed, loyaltyReward and redeemed all share
     * this one instance.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "claimed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "source")

    /**
     * This is the only delegate whose result is stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "sourceId")

    public override fun fromJson(reader: JsonReader): GraphqlShopperOffer {
        var actions: List<GraphqlShopperOfferAction>? = null
        // The Booleans are boxed and nullable so that "never seen" stays distinct from false until
        // the final checks.
        var claimed: Boolean? = null
        var loyaltyReward: Boolean? = null
        var source: String? = null
        var sourceId: String? = null
        var redeemed: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array [] is accepted and gives an empty list; only null is rejected.
                0 -> actions = actionsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("actions", "actions", reader)
                1 -> claimed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claimed",
                        "claimed", reader)
                2 -> loyaltyReward = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loyaltyReward", "loyaltyReward", reader)
                3 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                4 -> sourceId = nullableStringAdapter.fromJson(reader)
                // A JSON null here fails at once, before later keys are read.
                5 -> redeemed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redeemed", "redeemed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Unknown keys after the last known one are still consumed before the presence checks run.
        reader.endObject()
        // The checks run in declaration order, so the first missing field is the one reported; for
        // example, an object with only actions and claimed fails on loyaltyReward.
        return GraphqlShopperOffer(
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
            claimed = claimed ?: throw Util.missingProperty("claimed", "claimed", reader),
            loyaltyReward = loyaltyReward ?: throw Util.missingProperty("loyaltyReward", "loyaltyReward", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            sourceId = sourceId,
            redeemed = redeemed ?: throw Util.missingProperty("redeemed", "redeemed", reader)
        )
    }

    /**
     * A null offer is refused; callers that need nulls must use nullSafe().
     */
    public override fun toJson(writer: JsonWriter, offer: GraphqlShopperOffer?) {
        if (offer == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actions")
        actionsAdapter.toJson(writer, offer.actions)

        writer.name("claimed")
        booleanAdapter.toJson(writer, offer.claimed)

        writer.name("loyaltyReward")
        booleanAdapter.toJson(writer, offer.loyaltyReward)

        writer.name("source")
        stringAdapter.toJson(writer, offer.source)

        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, offer.sourceId)

        writer.name("redeemed")
        booleanAdapter.toJson(writer, offer.redeemed)

        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length: 21 for the prefix, 19 for the type name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GraphqlShopperOffer").append(')')
    }
}
