/*
 * Converts GraphqlNearbyStoreData to and from a JSON object with five keys, and hands each value
 * to a per-field adapter taken from Moshi. fromJson accepts keys in any order and skips unknown
 * ones. It throws if distanceUnit, searchDistance or store is null or missing. A bit mask records
 * whether currentLocationDistance and isInStore were read. If both were read, the primary
 * constructor is called directly; otherwise a synthetic default-argument constructor is looked up
 * once, cached in constructorRef and given the mask, so unread ones take their defaults. toJson
 * writes all five keys in a fixed order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GraphqlNearbyStoreDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlNearbyStoreData>() {

    /**
     * The order here fixes the indices selectName returns (0 currentLocationDistance through 4
     * store, -1 for any other key), so reordering these names means renumbering the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentLocationDistance",
        "distanceUnit", "isInStore", "searchDistance", "store")

    /**
     * Looked up with the boxed Double type, so a JSON null is accepted and stored as null.
     */
    private val currentLocationDistanceAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(),
            "currentLocationDistance")

    /**
     * Nulls from this adapter are rejected in fromJson rather than here.
     */
    private val distanceUnitAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(),
            "distanceUnit")

    /**
     * Boxed Boolean type, so a JSON null is kept as null.
     */
    private val isInStoreAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "isInStore")

    /**
     * Looked up with the primitive double type, yet fromJson still checks its result for null and
     * throws on it.
     */
    private val searchDistanceAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
            "searchDistance")

    private val storeAdapter: JsonAdapter<GraphqlStoreEntryData> =
        moshi.adapter(GraphqlStoreEntryData::class.java, emptySet(), "store")

    @Volatile
    private var constructorRef: Constructor<GraphqlNearbyStoreData>? = null

    override fun fromJson(reader: JsonReader): GraphqlNearbyStoreData {
        var currentLocationDistance: Double? = null
        var distanceUnit: String? = null
        var isInStore: Boolean? = null
        var searchDistance: Double? = null
        var store: GraphqlStoreEntryData? = null
        // Starts with every bit set; bit 0 (currentLocationDistance) and bit 2 (isInStore) are
        // cleared when those keys are read, and no other bit is touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both name and value are skipped so the reader stays positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentLocationDistance = currentLocationDistanceAdapter.fromJson(reader)
                    // Clears bit 0 even when the JSON value was null, so an explicit null is kept
                    // instead of being replaced by the default.
                    mask0 = mask0 and -2
                }
                1 -> {
                    distanceUnit = distanceUnitAdapter.fromJson(reader)
                    // An explicit null throws unexpectedNull here, while an absent key falls
                    // through and throws missingProperty after the loop.
                    if (distanceUnit == null) {
                        throw Util.unexpectedNull("distanceUnit",
                            "distanceUnit", reader)
                    }
                }
                2 -> {
                    isInStore = isInStoreAdapter.fromJson(reader)
                    // Clears bit 2 the same way, again even for a JSON null.
                    mask0 = mask0 and -5
                }
                3 -> {
                    searchDistance =
                        searchDistanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("searchDistance", "searchDistance", reader)
                }
                4 -> {
                    store = storeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store", "store", reader)
                }
            }
        }
        reader.endObject()
        // Both properties with defaults were read, so the primary constructor can be used
        if (mask0 == -6) {
            return GraphqlNearbyStoreData(
                currentLocationDistance = currentLocationDistance,
                distanceUnit = distanceUnit ?: throw Util.missingProperty("distanceUnit", "distanceUnit", reader),
                isInStore = isInStore,
                searchDistance = searchDistance ?: throw Util.missingProperty("searchDistance", "searchDistance", reader),
                store = store ?: throw Util.missingProperty("store", "store", reader),
            )
        } else {
            // Bits still set in mask0 mark the parameters that take their default values
            val localConstructor: Constructor<GraphqlNearbyStoreData> =
                this.constructorRef ?: GraphqlNearbyStoreData::class.java.getDeclaredConstructor(Double::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, Double::class.javaPrimitiveType, GraphqlStoreEntryData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored so later calls skip the reflective lookup.
                    this.constructorRef = it
                }
            // Example: only currentLocationDistance was read, so mask0 is -2 and bit 2 is still
            // set, so isInStore takes its default; the trailing null fills the marker parameter,
            // and required fields still throw missingProperty before the call.
            return localConstructor.newInstance(
                currentLocationDistance,
                distanceUnit ?: throw Util.missingProperty("distanceUnit", "distanceUnit", reader),
                isInStore,
                searchDistance ?: throw Util.missingProperty("searchDistance", "searchDistance", reader),
                store ?: throw Util.missingProperty("store", "store", reader),
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlNearbyStoreData?) {
        // A null value is refused outright; callers that need null output must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Keys are always written in this order, whatever order they were read in, and null values
        // are passed on to their adapters.
        writer.name("currentLocationDistance")
        currentLocationDistanceAdapter.toJson(writer, value_.currentLocationDistance)
        writer.name("distanceUnit")
        distanceUnitAdapter.toJson(writer, value_.distanceUnit)
        writer.name("isInStore")
        isInStoreAdapter.toJson(writer, value_.isInStore)
        writer.name("searchDistance")
        searchDistanceAdapter.toJson(writer, value_.searchDistance)
        writer.name("store")
        storeAdapter.toJson(writer, value_.store)
        writer.endObject()
    }

    /**
     * Gives a readable name for this adapter in logs and errors.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlNearbyStoreData)"
}
