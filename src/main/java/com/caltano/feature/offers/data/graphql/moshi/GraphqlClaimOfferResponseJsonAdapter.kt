/*
 * Converts GraphqlClaimOfferResponse to and from a JSON object with one optional key, claimOffer.
 * Because that property has a default, fromJson records in a bit mask whether the key was seen. It
 * then picks either the plain constructor or Kotlin's default-argument constructor, which is found
 * by reflection once and then cached.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GraphqlClaimOfferResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlClaimOfferResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("claimOffer")


    private val claimOfferAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "claimOffer"
        )

    /**
     * Cached default-argument constructor. It is volatile so that other threads see the cached
     * value; if two threads race, the lookup is only repeated.
     */
    @Volatile
    private var constructorRef: Constructor<GraphqlClaimOfferResponse>? = null

    override fun fromJson(reader: JsonReader): GraphqlClaimOfferResponse {
        reader.beginObject()

        var claimOffer: String? = null

        // All bits set means every parameter still takes its default; bit 0 stands for claimOffer.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    claimOffer = claimOfferAdapter.fromJson(reader)
                    // Clearing bit 0 marks claimOffer as supplied, even when its JSON value was
                    // null: -1 and ~1 gives -2.
                    mask = mask and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, {"claimOffer":"x"} leaves the mask at -2 and uses the ordinary constructor,
        // while {} keeps -1 and falls through to the reflective path so that the default applies.
        if (mask == -2) {
            return GraphqlClaimOfferResponse(
                claimOffer
            )
        }

        val localConstructor: Constructor<GraphqlClaimOfferResponse> =
            constructorRef ?: GraphqlClaimOfferResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        // The arguments are the value, the mask that tells the constructor which defaults to
        // apply, and null for the marker parameter that only sets this constructor's signature
        // apart.
        return localConstructor.newInstance(
            claimOffer,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlClaimOfferResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("claimOffer")
        claimOfferAdapter.toJson(writer, value_.claimOffer)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlClaimOfferResponse)"
    }
}
