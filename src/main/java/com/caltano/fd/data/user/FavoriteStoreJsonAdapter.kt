/*
 * Converts a FavoriteStore to and from a JSON object keyed by its property names. fromJson accepts
 * keys in any order and sends each one to the string, double or int adapter according to its index
 * in options. It skips unknown keys and, once the object closes, checks that all seven properties
 * were seen. toJson writes all seven keys in declaration order. The three member adapters are
 * obtained from the Moshi instance once, at construction, and every call reuses them.
 */
package com.caltano.fd.data.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavoriteStoreJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteStore>() {
    /**
     * The order here sets the indices that selectName returns in fromJson, 0 for id through 6 for
     * chainId. Reordering this list requires changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "storeLatitude", "storeLongitude", "storeNumber",
        "streetAddress", "zipcode", "chainId"
    )
    /**
     * One string adapter serves id, streetAddress, zipcode and chainId, and the double adapter
     * serves both coordinates.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "storeLatitude")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "storeNumber")

    override fun fromJson(reader: JsonReader): FavoriteStore {
        reader.beginObject()
        var id: String? = null
        var storeLatitude: Double? = null
        var storeLongitude: Double? = null
        var storeNumber: Int? = null
        var streetAddress: String? = null
        var zipcode: String? = null
        var chainId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null value throws unexpectedNull here. A key that
                // never appears is caught after the loop by missingProperty instead.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> storeLatitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeLatitude", "storeLatitude", reader)
                2 -> storeLongitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeLongitude", "storeLongitude", reader)
                3 -> storeNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeNumber", "storeNumber", reader)
                4 -> streetAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetAddress", "streetAddress", reader)
                5 -> zipcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipcode", "zipcode", reader)
                6 -> chainId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chainId", "chainId", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Every property is required, so an object lacking zipcode fails with missingProperty for
        // zipcode even when the other six parsed. If a key repeats, the last value read wins.
        return FavoriteStore(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            storeLatitude = storeLatitude ?: throw Util.missingProperty("storeLatitude", "storeLatitude", reader),
            storeLongitude = storeLongitude ?: throw Util.missingProperty("storeLongitude", "storeLongitude", reader),
            storeNumber = storeNumber ?: throw Util.missingProperty("storeNumber", "storeNumber", reader),
            streetAddress = streetAddress ?: throw Util.missingProperty("streetAddress", "streetAddress", reader),
            zipcode = zipcode ?: throw Util.missingProperty("zipcode", "zipcode", reader),
            chainId = chainId ?: throw Util.missingProperty("chainId", "chainId", reader),
        )
    }

    /**
     * The output key order matches options, but fromJson does not depend on it because it accepts
     * keys in any order.
     */
    override fun toJson(writer: JsonWriter, value: FavoriteStore?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("storeLatitude"); doubleAdapter.toJson(writer, value.storeLatitude)
        writer.name("storeLongitude"); doubleAdapter.toJson(writer, value.storeLongitude)
        writer.name("storeNumber"); intAdapter.toJson(writer, value.storeNumber)
        writer.name("streetAddress"); stringAdapter.toJson(writer, value.streetAddress)
        writer.name("zipcode"); stringAdapter.toJson(writer, value.zipcode)
        writer.name("chainId"); stringAdapter.toJson(writer, value.chainId)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("FavoriteStore").append(')') }
}
