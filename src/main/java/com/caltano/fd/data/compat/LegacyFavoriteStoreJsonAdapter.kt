/*
 * Converts LegacyFavoriteStore to and from a JSON object with Moshi, handing each property to a
 * shared adapter for its type. fromJson walks the object key by key and matches names against the
 * options table. It keeps each decoded value in a local and clears that property's bit in an int
 * mask. When every key was seen it calls the primary constructor; otherwise it calls the Kotlin
 * default-arguments constructor by reflection, passing the mask so absent properties take their
 * declared defaults. toJson writes all twenty properties in a fixed order, and options index, bit
 * position and constructor argument order must stay aligned.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only during construction, to look up the delegate adapters below once;
 * each adapter is then reused for every read and write.
 */
@Suppress("unused")
class LegacyFavoriteStoreJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyFavoriteStore>() {
    /**
     * Position in this table is the index selectName returns, and fromJson maps index n to bit 1
     * shl n; for example zipcode is index 19 and clears 0x80000. Reordering or inserting a name
     * without renumbering the branches and bits would put values into the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "amenities",
            "city",
            "closingMinutes",
            "comingSoon",
            "currentHours",
            "distance",
            "id",
            "merchantId",
            "openingMinutes",
            "phone",
            "radius",
            "smallRadius",
            "state",
            "storeLatitude",
            "storeLongitude",
            "storeNumber",
            "storeOpenMillis",
            "streetAddress",
            "tempClosed",
            "zipcode",
        )

    /**
     * The empty annotation set asks for the plain adapter with no qualifier; the trailing name
     * only labels this lookup and does not tie the adapter to that one field.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "amenities",
        )

    /**
     * One String adapter serves city, merchantId, phone, state, streetAddress and zipcode,
     * although it is looked up under the name city.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "city",
        )

    /**
     * Shared by closingMinutes, openingMinutes, smallRadius and storeNumber.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "closingMinutes",
        )

    /**
     * Shared by comingSoon and tempClosed.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "comingSoon",
        )

    private val currentHoursListAdapter: JsonAdapter<List<LegacyCurrentHours>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                LegacyCurrentHours::class.java,
            ),
            emptySet(),
            "currentHours",
        )

    /**
     * Shared by distance, radius, storeLatitude and storeLongitude.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            emptySet(),
            "distance",
        )

    /**
     * Shared by id and storeOpenMillis.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "id",
        )

    /**
     * Returns a fixed label naming the adapted class; 41 is only the builder's starting capacity,
     * not a limit.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(")
            append("LegacyFavoriteStore")
            append(')')
        }

    @Volatile
    private var constructorRef: Constructor<LegacyFavoriteStore>? = null

    /**
     * Reads one JSON object into a LegacyFavoriteStore. A key present with a JSON null throws the
     * JsonDataException from Util.unexpectedNull even though the property has a default, while a
     * missing key falls back to that default. If a key repeats, the later value overwrites the
     * earlier one.
     */
    override fun fromJson(reader: JsonReader): LegacyFavoriteStore {
        var amenities: List<String>? = null
        var city: String? = null
        // These starting values are placeholders for the nullable locals; when a key is absent the
        // defaults constructor ignores them and applies the class's own defaults.
        var closingMinutes: Int? = 0
        var comingSoon: Boolean? = false
        var currentHours: List<LegacyCurrentHours>? = null
        var distance: Double? = 0.0
        var id: Long? = 0L
        var merchantId: String? = null
        var openingMinutes: Int? = 0
        var phone: String? = null
        var radius: Double? = 0.0
        var smallRadius: Int? = 0
        var state: String? = null
        var storeLatitude: Double? = 0.0
        var storeLongitude: Double? = 0.0
        var storeNumber: Int? = 0
        var storeOpenMillis: Long? = 0L
        var streetAddress: String? = null
        var zipcode: String? = null
        var tempClosed: Boolean? = false

        // Each bit cleared marks a property that was present in the JSON.
        var mask = -1
        // beginObject throws if the next token is not an object, so a JSON array or primitive
        // fails before any property is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys make selectName return -1; both name and value are skipped so
                    // the reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    amenities =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amenities", "amenities", reader)
                    // Clearing bit 0 records that amenities came from the JSON; the mask later
                    // tells the constructor which arguments to keep.
                    mask = mask and 1.inv()
                }

                1 -> {
                    city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    closingMinutes =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closingMinutes", "closingMinutes", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    comingSoon =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comingSoon", "comingSoon", reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    currentHours =
                        currentHoursListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("currentHours", "currentHours", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    merchantId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchantId", "merchantId", reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    openingMinutes =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openingMinutes", "openingMinutes", reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    radius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius", reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    smallRadius =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallRadius", "smallRadius", reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    storeLatitude =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeLatitude", "storeLatitude", reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    storeLongitude =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("storeLongitude", "storeLongitude", reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    storeNumber =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeNumber", "storeNumber", reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    storeOpenMillis =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("storeOpenMillis", "storeOpenMillis", reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    streetAddress =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetAddress", "streetAddress", reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    tempClosed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tempClosed", "tempClosed", reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    zipcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipcode", "zipcode", reader)
                    mask = mask and 0x80000.inv()
                }

                else -> { }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for any
        // enclosing adapter.
        reader.endObject()
        // 0xfff00000 is a Long literal; toInt gives the int with only the upper twelve bits set,
        // which is exactly what remains once all twenty low bits are cleared, meaning every key
        // was present.
        if (mask == 0xfff00000.toInt()) {
            // All twenty values were assigned non-null, so the casts and !! cannot meet null here
            // and the primary constructor runs without reflection.
            return LegacyFavoriteStore(
                amenities = amenities as List<String>,
                city = city as String,
                closingMinutes = closingMinutes!!,
                comingSoon = comingSoon!!,
                currentHours = currentHours as List<LegacyCurrentHours>,
                distance = distance!!,
                id = id!!,
                merchantId = merchantId as String,
                openingMinutes = openingMinutes!!,
                phone = phone as String,
                radius = radius!!,
                smallRadius = smallRadius!!,
                state = state as String,
                storeLatitude = storeLatitude!!,
                storeLongitude = storeLongitude!!,
                storeNumber = storeNumber!!,
                storeOpenMillis = storeOpenMillis!!,
                streetAddress = streetAddress as String,
                tempClosed = tempClosed!!,
                zipcode = zipcode as String,
            )
        } else {
            // Some key was missing, so the Kotlin default-arguments constructor is used: the
            // twenty property types, then an int mask and a marker parameter. A set bit in that
            // mask tells it to substitute the declared default for that argument.
            val localConstructor: Constructor<LegacyFavoriteStore> =
                constructorRef
                    ?: LegacyFavoriteStore::class.java.getDeclaredConstructor(
                        List::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        List::class.java,
                        Double::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Double::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // Example: JSON with only city and id leaves mask = -1 and not 2 and not 0x40, which
            // is 0xFFFFFFBD; bits 1 and 6 are clear so city and id keep the values read, and the
            // other eighteen properties, passed as null or placeholders, get their defaults. The
            // final null fills the marker slot.
            return localConstructor.newInstance(
                amenities,
                city,
                closingMinutes,
                comingSoon,
                currentHours,
                distance,
                id,
                merchantId,
                openingMinutes,
                phone,
                radius,
                smallRadius,
                state,
                storeLatitude,
                storeLongitude,
                storeNumber,
                storeOpenMillis,
                streetAddress,
                tempClosed,
                zipcode,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every property, defaults included, in the same order as the options table; a null
     * value throws NullPointerException, so a caller that may hold null must wrap this adapter
     * with nullSafe.
     */
    override fun toJson(
        writer: JsonWriter,
        value: LegacyFavoriteStore?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // No key is skipped on write, so output read back by fromJson has all twenty keys and
        // takes the primary-constructor branch.
        writer.beginObject()
        writer.name("amenities")
        listOfStringAdapter.toJson(writer, value.amenities)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("closingMinutes")
        intAdapter.toJson(writer, value.closingMinutes)
        writer.name("comingSoon")
        booleanAdapter.toJson(writer, value.comingSoon)
        writer.name("currentHours")
        currentHoursListAdapter.toJson(writer, value.currentHours)
        writer.name("distance")
        doubleAdapter.toJson(writer, value.distance)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("merchantId")
        stringAdapter.toJson(writer, value.merchantId)
        writer.name("openingMinutes")
        intAdapter.toJson(writer, value.openingMinutes)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("radius")
        doubleAdapter.toJson(writer, value.radius)
        writer.name("smallRadius")
        intAdapter.toJson(writer, value.smallRadius)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("storeLatitude")
        doubleAdapter.toJson(writer, value.storeLatitude)
        writer.name("storeLongitude")
        doubleAdapter.toJson(writer, value.storeLongitude)
        writer.name("storeNumber")
        intAdapter.toJson(writer, value.storeNumber)
        writer.name("storeOpenMillis")
        longAdapter.toJson(writer, value.storeOpenMillis)
        writer.name("streetAddress")
        stringAdapter.toJson(writer, value.streetAddress)
        writer.name("tempClosed")
        booleanAdapter.toJson(writer, value.tempClosed)
        writer.name("zipcode")
        stringAdapter.toJson(writer, value.zipcode)
        writer.endObject()
    }
}
