/*
 * Converts between JSON store objects and `GraphqlStoreEntryData` using Moshi. Reading walks the
 * object key by key and matches each name through a fixed `Options` table into a per-field local.
 * An explicit null for a non-null field fails at once. The value is then built through the primary
 * constructor, or, when a defaulted key was absent, through Kotlin's default-arguments
 * constructor, found by reflection and cached in a volatile field. Writing emits every key in the
 * same order as the table, using delegate adapters that are taken from the `Moshi` instance once
 * at construction and shared by fields of the same type.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class GraphqlStoreEntryDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreEntryData>() {

    /**
     * The position of each name here is the index `selectName` returns, so the `when` branches in
     * `fromJson` depend on this exact order. The JSON keys `language`, `latitude` and `longitude`
     * feed the properties `languages`, `bigDecimalLat` and `bigDecimalLong`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessibility", "address1", "address2", "amenities", "chainId", "city", "country", "departmentDetails", "nowOpen", "language", "latitude", "longitude", "number", "payments", "postalCode", "primaryDetails", "shoppingModes", "state", "storeId", "swiftlyServices", "timeZone", "isHybrid")

    /**
     * One list adapter serves `accessibility`, `amenities`, `language`, `payments` and
     * `shoppingModes`. The trailing string only labels the field in lookup errors.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "accessibility")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "address1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "address2")

    private val detailsListAdapter: JsonAdapter<List<GraphqlStoreDetailsData>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, GraphqlStoreDetailsData::class.java), emptySet(), "departmentDetails")

    /**
     * Shared by both `latitude` and `longitude`, even though it is labelled with the latitude
     * property name.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "bigDecimalLat")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

    private val detailsAdapter: JsonAdapter<GraphqlStoreDetailsData> = moshi.adapter(GraphqlStoreDetailsData::class.java, emptySet(), "primaryDetails")

    private val stringSetAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java), emptySet(), "swiftlyServices")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isHybrid")

    /**
     * Caches the reflective constructor across calls. It is volatile so a lookup stored by one
     * thread is seen by others; concurrent first calls may each repeat the lookup and store an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GraphqlStoreEntryData>? = null

    override fun fromJson(reader: JsonReader): GraphqlStoreEntryData {
        // This local shadows the cached field and is only filled from it on the reflective path
        // below.
        var constructorRef: Constructor<GraphqlStoreEntryData>? = null
        // Starts as false so the later cast never sees null. When the key is absent, bit 21 of the
        // mask stays set and the constructor uses the property's default instead of this value.
        var isHybrid_0: Boolean? = false
        reader.beginObject()
        // All 32 bits start set, and a set bit tells the default-arguments constructor to use the
        // default for the parameter at that index. Only bit 8 (`nowOpen`) and bit 21 (`isHybrid`)
        // are ever cleared.
        var mask0: Int = -1
        var accessibility_0: List<String>? = null
        var address1_0: String? = null
        var address2_0: String? = null
        var amenities_0: List<String>? = null
        var chainId_0: String? = null
        var city_0: String? = null
        var country_0: String? = null
        var departmentDetails_0: List<GraphqlStoreDetailsData>? = null
        var nowOpen_0: String? = null
        var language_0: List<String>? = null
        var bigDecimalLat_0: BigDecimal? = null
        var bigDecimalLong_0: BigDecimal? = null
        var number_0: Int? = null
        var payments_0: List<String>? = null
        var postalCode_0: String? = null
        var primaryDetails_0: GraphqlStoreDetailsData? = null
        var shoppingModes_0: List<String>? = null
        var state_0: String? = null
        var storeId_0: String? = null
        var swiftlyServices_0: Set<String>? = null
        var timeZone_0: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the table are skipped together with their whole value, so extra
                    // fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws here, naming the
                    // property first and the JSON key second.
                    accessibility_0 = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessibility", "accessibility", reader)
                }
                1 -> {
                    address1_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address1", "address1", reader)
                }
                2 -> {
                    // `address2` accepts null and has no mask bit, so an absent key is passed as
                    // null rather than as a default.
                    address2_0 = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    amenities_0 = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amenities", "amenities", reader)
                }
                4 -> {
                    chainId_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chainId", "chainId", reader)
                }
                5 -> {
                    city_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                }
                6 -> {
                    country_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                }
                7 -> {
                    departmentDetails_0 = detailsListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("departmentDetails", "departmentDetails", reader)
                }
                8 -> {
                    nowOpen_0 = nullableStringAdapter.fromJson(reader)
                    // 256 is 1 shl 8. Clearing it records that `nowOpen` was present even when its
                    // value was null, so that explicit null is passed instead of the default.
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    // The error reports the property `languages` together with the JSON key
                    // `language`.
                    language_0 = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("languages", "language", reader)
                }
                10 -> {
                    bigDecimalLat_0 = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bigDecimalLat", "latitude", reader)
                }
                11 -> {
                    bigDecimalLong_0 = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bigDecimalLong", "longitude", reader)
                }
                12 -> {
                    number_0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                }
                13 -> {
                    payments_0 = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payments", "payments", reader)
                }
                14 -> {
                    postalCode_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode", "postalCode", reader)
                }
                15 -> {
                    primaryDetails_0 = detailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryDetails", "primaryDetails", reader)
                }
                16 -> {
                    shoppingModes_0 = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shoppingModes", "shoppingModes", reader)
                }
                17 -> {
                    state_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                }
                18 -> {
                    storeId_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId", "storeId", reader)
                }
                19 -> {
                    swiftlyServices_0 = stringSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("swiftlyServices", "swiftlyServices", reader)
                }
                20 -> {
                    timeZone_0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone", "timeZone", reader)
                }
                21 -> {
                    isHybrid_0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHybrid", "isHybrid", reader)
                    // 2097152 is 1 shl 21, the parameter index of `isHybrid`.
                    mask0 = mask0 and 2097152.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were read, so the primary constructor can be used directly.
        if (mask0 == -2097409) {
            return GraphqlStoreEntryData(
                accessibility = accessibility_0 ?: throw Util.missingProperty("accessibility", "accessibility", reader),
                address1 = address1_0 ?: throw Util.missingProperty("address1", "address1", reader),
                address2 = address2_0,
                amenities = amenities_0 ?: throw Util.missingProperty("amenities", "amenities", reader),
                chainId = chainId_0 ?: throw Util.missingProperty("chainId", "chainId", reader),
                city = city_0 ?: throw Util.missingProperty("city", "city", reader),
                country = country_0 ?: throw Util.missingProperty("country", "country", reader),
                departmentDetails = departmentDetails_0 ?: throw Util.missingProperty("departmentDetails", "departmentDetails", reader),
                nowOpen = nowOpen_0,
                languages = language_0 ?: throw Util.missingProperty("languages", "language", reader),
                bigDecimalLat = bigDecimalLat_0 ?: throw Util.missingProperty("bigDecimalLat", "latitude", reader),
                bigDecimalLong = bigDecimalLong_0 ?: throw Util.missingProperty("bigDecimalLong", "longitude", reader),
                number = number_0 ?: throw Util.missingProperty("number", "number", reader),
                payments = payments_0 ?: throw Util.missingProperty("payments", "payments", reader),
                postalCode = postalCode_0 ?: throw Util.missingProperty("postalCode", "postalCode", reader),
                primaryDetails = primaryDetails_0 ?: throw Util.missingProperty("primaryDetails", "primaryDetails", reader),
                shoppingModes = shoppingModes_0 ?: throw Util.missingProperty("shoppingModes", "shoppingModes", reader),
                state = state_0 ?: throw Util.missingProperty("state", "state", reader),
                storeId = storeId_0 ?: throw Util.missingProperty("storeId", "storeId", reader),
                swiftlyServices = swiftlyServices_0 ?: throw Util.missingProperty("swiftlyServices", "swiftlyServices", reader),
                timeZone = timeZone_0 ?: throw Util.missingProperty("timeZone", "timeZone", reader),
                isHybrid = isHybrid_0 as Boolean
            )
        }
        // Reflective path: reached only when at least one defaulted key was absent.
        constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The parameters are the 22 property types in declaration order, then the int mask and
            // the marker type. `MutableList`/`MutableSet` resolve to `java.util.List`/`Set`, and
            // `Int`/`Boolean` to primitives. This list must stay in step with the data class
            // constructor, or the lookup throws `NoSuchMethodException`.
            constructorRef = GraphqlStoreEntryData::class.java.getDeclaredConstructor(MutableList::class.java, String::class.java, String::class.java, MutableList::class.java, String::class.java, String::class.java, String::class.java, MutableList::class.java, String::class.java, MutableList::class.java, BigDecimal::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, MutableList::class.java, String::class.java, GraphqlStoreDetailsData::class.java, MutableList::class.java, String::class.java, String::class.java, MutableSet::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // Absent required keys still throw here, checked in argument order, so the first one
        // missing in that order is the one reported. The mask selects defaults for bits still set,
        // and the final null fills the marker slot.
        val result = constructorRef!!.newInstance(
            accessibility_0 ?: throw Util.missingProperty("accessibility", "accessibility", reader),
            address1_0 ?: throw Util.missingProperty("address1", "address1", reader),
            address2_0,
            amenities_0 ?: throw Util.missingProperty("amenities", "amenities", reader),
            chainId_0 ?: throw Util.missingProperty("chainId", "chainId", reader),
            city_0 ?: throw Util.missingProperty("city", "city", reader),
            country_0 ?: throw Util.missingProperty("country", "country", reader),
            departmentDetails_0 ?: throw Util.missingProperty("departmentDetails", "departmentDetails", reader),
            nowOpen_0,
            language_0 ?: throw Util.missingProperty("languages", "language", reader),
            bigDecimalLat_0 ?: throw Util.missingProperty("bigDecimalLat", "latitude", reader),
            bigDecimalLong_0 ?: throw Util.missingProperty("bigDecimalLong", "longitude", reader),
            number_0 ?: throw Util.missingProperty("number", "number", reader),
            payments_0 ?: throw Util.missingProperty("payments", "payments", reader),
            postalCode_0 ?: throw Util.missingProperty("postalCode", "postalCode", reader),
            primaryDetails_0 ?: throw Util.missingProperty("primaryDetails", "primaryDetails", reader),
            shoppingModes_0 ?: throw Util.missingProperty("shoppingModes", "shoppingModes", reader),
            state_0 ?: throw Util.missingProperty("state", "state", reader),
            storeId_0 ?: throw Util.missingProperty("storeId", "storeId", reader),
            swiftlyServices_0 ?: throw Util.missingProperty("swiftlyServices", "swiftlyServices", reader),
            timeZone_0 ?: throw Util.missingProperty("timeZone", "timeZone", reader),
            isHybrid_0 as Boolean,
            mask0,
            null
        )
        return result
    }

    /**
     * Writes all 22 keys in table order. The key names mirror those read by `fromJson`, so this
     * output uses the same keys the reader expects.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlStoreEntryData?) {
        if (value_ == null) {
            // Non-null adapter: null values must go through `nullSafe()` instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessibility")
        stringListAdapter.toJson(writer, value_.accessibility)
        writer.name("address1")
        stringAdapter.toJson(writer, value_.address1)
        writer.name("address2")
        // Uses the nullable adapter, so a null `address2` is passed on to the writer rather than
        // rejected.
        nullableStringAdapter.toJson(writer, value_.address2)
        writer.name("amenities")
        stringListAdapter.toJson(writer, value_.amenities)
        writer.name("chainId")
        stringAdapter.toJson(writer, value_.chainId)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("departmentDetails")
        detailsListAdapter.toJson(writer, value_.departmentDetails)
        writer.name("nowOpen")
        nullableStringAdapter.toJson(writer, value_.nowOpen)
        // The `languages` property goes out under the key `language`, matching the name read in
        // branch 9.
        writer.name("language")
        stringListAdapter.toJson(writer, value_.languages)
        writer.name("latitude")
        // Latitude and longitude are written through the same `BigDecimal` adapter, keeping their
        // decimal values as given.
        bigDecimalAdapter.toJson(writer, value_.bigDecimalLat)
        writer.name("longitude")
        bigDecimalAdapter.toJson(writer, value_.bigDecimalLong)
        writer.name("number")
        intAdapter.toJson(writer, value_.number)
        writer.name("payments")
        stringListAdapter.toJson(writer, value_.payments)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value_.postalCode)
        writer.name("primaryDetails")
        detailsAdapter.toJson(writer, value_.primaryDetails)
        writer.name("shoppingModes")
        stringListAdapter.toJson(writer, value_.shoppingModes)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("storeId")
        stringAdapter.toJson(writer, value_.storeId)
        writer.name("swiftlyServices")
        stringSetAdapter.toJson(writer, value_.swiftlyServices)
        writer.name("timeZone")
        stringAdapter.toJson(writer, value_.timeZone)
        writer.name("isHybrid")
        // `isHybrid` is always written, so reading this output back clears bit 21 and does not
        // fall back to its default.
        booleanAdapter.toJson(writer, value_.isHybrid)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 20 characters for the prefix, 21 for the class
        // name and 2 for the parentheses.
        val stringBuilder = StringBuilder(43)
        stringBuilder.append("GeneratedJsonAdapter")
        stringBuilder.append('(')
        stringBuilder.append("GraphqlStoreEntryData")
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
