/*
 * Reads and writes a GraphqlShopperOffer as a JSON object with six keys, from actions to redeemed.
 * fromJson gathers each value into a nullable local and then passes them to the constructor,
 * throwing if a required one was never seen. toJson writes all six keys in the same order. The
 * actions array goes through a List adapter taken from the Moshi instance, and the three flags
 * share one Boolean adapter.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlShopperOfferJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlShopperOffer>() {
    /**
     * selectName indices follow this order: 0 is actions, 4 is sourceId and 5 is redeemed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("actions", "claimed", "loyaltyReward", "source", "sourceId", "redeemed")
    /**
     * Built from a parameterized type, so the lookup covers a list of GraphqlShopperOfferAction
     * elements rather than a raw List.
     */
    private val actionsAdapter: JsonAdapter<List<GraphqlShopperOfferAction>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlShopperOfferAction::class.java,
            ),
            emptySet(),
            "actions",
        )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "claimed")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sourceId")

    override fun fromJson(reader: JsonReader): GraphqlShopperOffer {
        reader.beginObject()

        var actions: List<GraphqlShopperOfferAction>? = null
        var claimed: Boolean? = null
        var loyaltyReward: Boolean? = null
        var source: String? = null
        var sourceId: String? = null
        var redeemed: Boolean? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and need both skipName and skipValue, since selectName leaves
            // an unmatched name unconsumed; repeated keys overwrite the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    actions = actionsAdapter.fromJson(reader)
                    // These checks catch a key explicitly set to JSON null, such as "claimed":
                    // null. An absent key is only detected when the constructor arguments are
                    // evaluated.
                    if (actions == null) {
                        throw Util.unexpectedNull("actions", "actions", reader)
                    }
                }

                1 -> {
                    claimed = booleanAdapter.fromJson(reader)
                    if (claimed == null) {
                        throw Util.unexpectedNull("claimed", "claimed", reader)
                    }
                }

                2 -> {
                    loyaltyReward = booleanAdapter.fromJson(reader)
                    if (loyaltyReward == null) {
                        throw Util.unexpectedNull("loyaltyReward", "loyaltyReward", reader)
                    }
                }

                3 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                }

                4 -> sourceId = nullableStringAdapter.fromJson(reader)
                5 -> {
                    redeemed = booleanAdapter.fromJson(reader)
                    if (redeemed == null) {
                        throw Util.unexpectedNull("redeemed", "redeemed", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so with both claimed and redeemed absent the error
        // names claimed. Only sourceId may stay null.
        return GraphqlShopperOffer(
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
            claimed = claimed ?: throw Util.missingProperty("claimed", "claimed", reader),
            loyaltyReward = loyaltyReward ?: throw Util.missingProperty("loyaltyReward", "loyaltyReward", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            sourceId = sourceId,
            redeemed = redeemed ?: throw Util.missingProperty("redeemed", "redeemed", reader),
        )
    }

    override fun toJson(writer: JsonWriter, offer: GraphqlShopperOffer?) {
        // Null offers are refused outright; wrap the adapter with nullSafe() to allow them.
        if (offer == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actions")
        actionsAdapter.toJson(writer, offer.actions)
        // The key "claimed" is written from isClaimed and read back into the claimed parameter, so
        // the JSON key is the same in both directions; the same holds for loyaltyReward and
        // redeemed.
        writer.name("claimed")
        booleanAdapter.toJson(writer, offer.isClaimed)
        writer.name("loyaltyReward")
        booleanAdapter.toJson(writer, offer.isLoyaltyReward)
        writer.name("source")
        stringAdapter.toJson(writer, offer.source)
        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, offer.sourceId)
        writer.name("redeemed")
        booleanAdapter.toJson(writer, offer.isRedeemed)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("GraphqlShopperOffer")
            append(')')
        }
    }
}
