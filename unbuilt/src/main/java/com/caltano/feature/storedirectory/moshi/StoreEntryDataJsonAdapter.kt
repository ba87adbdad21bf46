/*
 * Converts StoreEntryData to and from a JSON object of 21 named keys, passing each value to a
 * child adapter taken from the Moshi instance once, at construction. Reading walks the object key
 * by key, matches names against a prebuilt options table, and holds each value in a local until
 * the object ends. It then builds the instance through a reflectively found constructor that also
 * takes a default-argument bit mask. Writing emits every key in the order the options table lists
 * them. Required keys that are null or absent raise Moshi data exceptions rather than yielding a
 * partial object.
 */
package com.caltano.feature.storedirectory.moshi

import app.domain.store.model.DepartmentDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal
import java.util.Collections

internal class StoreEntryDataJsonAdapter(moshi: Moshi) : JsonAdapter<StoreEntryData>() {
    /**
     * selectName returns the position of a matched key in this list, and each when branch in
     * fromJson depends on that position, so inserting or reordering a name here shifts every
     * branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address1", "address2",
        "amenities", "chainId", "city","country","departmentDetails","nowOpen","language","latitude","longitude","number","payments","postalCode","primaryDetails","shoppingModes","state","storeId","swiftlyServices","timeZone","isHybrid")

    /**
     * The third argument only labels the property in lookup errors; this one adapter then reads
     * and writes every required String property, not just address1.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Collections.emptySet(), "address1")

    /**
     * Requests the same String type as stringAdapter; fromJson accepts its null result without
     * throwing, which is what lets address2 and nowOpen be null.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Collections.emptySet(), "address2")

    /**
     * Shared by amenities, language, payments and shoppingModes, which are all read as
     * List<String>.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), Collections.emptySet(), "amenities")

    private val departmentDetailsListAdapter: JsonAdapter<List<DepartmentDetails>> = moshi.adapter(Types.newParameterizedType(List::class.java, DepartmentDetails::class.java), Collections.emptySet(), "departmentDetails")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, Collections.emptySet(), "latitude")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, Collections.emptySet(), "number")

    /**
     * Reads the single DepartmentDetails object under primaryDetails, not a store-specific type.
     */
    private val storeDetailsAdapter: JsonAdapter<DepartmentDetails> = moshi.adapter(DepartmentDetails::class.java, Collections.emptySet(), "primaryDetails")

    private val stringSetAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), Collections.emptySet(), "swiftlyServices")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, Collections.emptySet(), "isHybrid")


    /**
     * Filled on the first read and reused afterwards, so the reflective lookup runs once. Volatile
     * makes a reference written by one thread visible to others; two threads racing on the first
     * read may each look it up and store equal constructors.
     */
    @Volatile
    private var cachedConstructor: Constructor<StoreEntryData>? = null

    /**
     * For {"address1":"A","extra":1,...} the key "extra" matches -1 and is skipped along with its
     * value, while each known key stores into its local; a repeated key overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): StoreEntryData {
        var _reader: JsonReader = reader
        var stringArgumentMarker: String? = null
        var stringArgumentMarker_1: String? = null
        var stringListArgumentMarker: List<String>? = null
        var stringArgumentMarker_2: String? = null
        var stringArgumentMarker_3: String? = null
        var stringArgumentMarker_4: String? = null
        var departmentDetailsListArgumentMarker: List<DepartmentDetails>? = null
        var nullableStringArgumentMarker: String? = null
        var stringListArgumentMarker_1: List<String>? = null
        var bigDecimalArgumentMarker: BigDecimal? = null
        var bigDecimalArgumentMarker_1: BigDecimal? = null
        var intArgumentMarker: Int? = null
        var stringListArgumentMarker_2: List<String>? = null
        var stringArgumentMarker_5: String? = null
        var storeDetailsArgumentMarker: DepartmentDetails? = null
        var stringListArgumentMarker_3: List<String>? = null
        var stringArgumentMarker_6: String? = null
        var stringArgumentMarker_7: String? = null
        var stringSetArgumentMarker: Set<String>? = null
        var stringArgumentMarker_8: String? = null
        var booleanArgumentMarker: Boolean = false
        // Each cleared bit tells the defaults constructor that the parameter was read from JSON
        var intArgumentMarker_2: Int = -1
        // A top-level array or null fails here, before any key is read.
        _reader.beginObject()
        loop@ while (_reader.hasNext()) {
            when(_reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value leaves the reader on the next key, so
                    // unknown keys never abort the read.
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here at once, naming both the
                    // property and the JSON key; an absent key is caught only after the loop.
                    stringArgumentMarker = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("address1", "address1", _reader)
                }
                1 -> {
                    // No null check here: a null or absent address2 both leave the local null.
                    stringArgumentMarker_1 = nullableStringAdapter.fromJson(_reader)
                }
                2 -> {
                    stringListArgumentMarker = stringListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("amenities", "amenities", _reader)

                }
                3 -> {
                    stringArgumentMarker_2 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("chainId", "chainId", _reader)

                }
                4 -> {
                    stringArgumentMarker_3 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("city", "city", _reader)

                }
                5 -> {
                    stringArgumentMarker_4 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("country", "country", _reader)

                }
                6 -> {
                    departmentDetailsListArgumentMarker = departmentDetailsListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("departmentDetails", "departmentDetails", _reader)

                }
                7 -> {
                    nullableStringArgumentMarker = nullableStringAdapter.fromJson(_reader)
                    // Clears bit 7, the position of nowOpen among the constructor parameters, so
                    // an explicit "nowOpen": null is passed as null instead of being replaced by a
                    // default; if the key is absent, the bit stays set.
                    intArgumentMarker_2 = intArgumentMarker_2 and 0xffffff7f.toInt()
                }
                8 -> {
                    // The exception names the property "languages" but the JSON key "language",
                    // the same pair toJson writes.
                    stringListArgumentMarker_1 = stringListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("languages", "language", _reader)

                }
                9 -> {
                    bigDecimalArgumentMarker = bigDecimalAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("latitude", "latitude", _reader)

                }
                10 -> {
                    bigDecimalArgumentMarker_1 = bigDecimalAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("longitude", "longitude", _reader)

                }
                11 -> {
                    intArgumentMarker = intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("number", "number", _reader)

                }
                12 -> {
                    stringListArgumentMarker_2 = stringListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("payments", "payments", _reader)

                }
                13 -> {
                    stringArgumentMarker_5 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("postalCode", "postalCode", _reader)

                }
                14 -> {
                    storeDetailsArgumentMarker = storeDetailsAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("primaryDetails", "primaryDetails", _reader)

                }
                15 -> {
                    stringListArgumentMarker_3 = stringListAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("shoppingModes", "shoppingModes", _reader)

                }
                16 -> {
                    stringArgumentMarker_6 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("state", "state", _reader)

                }
                17 -> {
                    stringArgumentMarker_7 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("storeId", "storeId", _reader)

                }
                18 -> {
                    stringSetArgumentMarker = stringSetAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("swiftlyServices", "swiftlyServices", _reader)

                }
                19 -> {
                    stringArgumentMarker_8 = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("timeZone", "timeZone", _reader)

                }
                20 -> {
                    booleanArgumentMarker = booleanAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("isHybrid", "isHybrid", _reader)
                    // Clears bit 20, the position of isHybrid. Example: if both nowOpen and
                    // isHybrid are present, -1 (0xffffffff) becomes 0xffffff7f and then
                    // 0xffefff7f, leaving every other bit set.
                    intArgumentMarker_2 = intArgumentMarker_2 and 0xffefffff.toInt()
                }
            }
        }
        // Consumes the closing brace; the required-field checks below run only after the whole
        // object has been read.
        _reader.endObject()
        var constructorRef: Constructor<StoreEntryData>? = this.cachedConstructor
        if(constructorRef == null) {
            // The parameter types mirror the 21 properties in options order, then the Int mask and
            // the marker type taken by Kotlin's defaults constructor. Changing a property's type
            // or position in StoreEntryData means updating both this list and the argument order
            // below.
            constructorRef = StoreEntryData::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, List::class.java, BigDecimal::class.java, BigDecimal::class.java, Integer.TYPE, List::class.java, String::class.java, DepartmentDetails::class.java, List::class.java, String::class.java, String::class.java, Set::class.java, String::class.java, Boolean::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.cachedConstructor = constructorRef
        }
        // Each required local that is still null throws Util.missingProperty. address2 and nowOpen
        // pass through as read. isHybrid is false when absent, and bit 20 stays set so the
        // constructor can apply its own default; the final null fills the marker slot.
        return constructorRef.newInstance(stringArgumentMarker ?: throw Util.missingProperty("address1", "address1", _reader), stringArgumentMarker_1, stringListArgumentMarker ?: throw Util.missingProperty("amenities", "amenities", _reader), stringArgumentMarker_2 ?: throw Util.missingProperty("chainId", "chainId", _reader), stringArgumentMarker_3 ?: throw Util.missingProperty("city", "city", _reader), stringArgumentMarker_4 ?: throw Util.missingProperty("country", "country", _reader), departmentDetailsListArgumentMarker ?: throw Util.missingProperty("departmentDetails", "departmentDetails", _reader), nullableStringArgumentMarker, stringListArgumentMarker_1 ?: throw Util.missingProperty("languages", "language", _reader), bigDecimalArgumentMarker ?: throw Util.missingProperty("latitude", "latitude", _reader), bigDecimalArgumentMarker_1 ?: throw Util.missingProperty("longitude", "longitude", _reader), intArgumentMarker ?: throw Util.missingProperty("number", "number", _reader), stringListArgumentMarker_2 ?: throw Util.missingProperty("payments", "payments", _reader), stringArgumentMarker_5 ?: throw Util.missingProperty("postalCode", "postalCode", _reader), storeDetailsArgumentMarker ?: throw Util.missingProperty("primaryDetails", "primaryDetails", _reader), stringListArgumentMarker_3 ?: throw Util.missingProperty("shoppingModes", "shoppingModes", _reader), stringArgumentMarker_6 ?: throw Util.missingProperty("state", "state", _reader), stringArgumentMarker_7 ?: throw Util.missingProperty("storeId", "storeId", _reader), stringSetArgumentMarker ?: throw Util.missingProperty("swiftlyServices", "swiftlyServices", _reader), stringArgumentMarker_8 ?: throw Util.missingProperty("timeZone", "timeZone", _reader), booleanArgumentMarker, intArgumentMarker_2, null)
    }

    override fun toJson(writer: JsonWriter, value: StoreEntryData?) {
        // Null input throws instead of writing anything; wrapping this adapter with nullSafe()
        // handles null before this method is reached.
        if(value != null) {
            writer.beginObject()
            writer.name("address1")
            stringAdapter.toJson(writer, value.address1)
            writer.name("address2")
            nullableStringAdapter.toJson(writer, value.address2)
            writer.name("amenities")
            stringListAdapter.toJson(writer, value.amenities)
            writer.name("chainId")
            stringAdapter.toJson(writer, value.chainId)
            writer.name("city")
            stringAdapter.toJson(writer, value.city)
            writer.name("country")
            stringAdapter.toJson(writer, value.country)
            writer.name("departmentDetails")
            departmentDetailsListAdapter.toJson(writer, value.departmentDetails)
            writer.name("nowOpen")
            nullableStringAdapter.toJson(writer, value.nowOpen)
            // Written as "language", the same key fromJson reads, although the property is
            // languages.
            writer.name("language")
            stringListAdapter.toJson(writer, value.languages)
            writer.name("latitude")
            bigDecimalAdapter.toJson(writer, value.latitude)
            writer.name("longitude")
            bigDecimalAdapter.toJson(writer, value.longitude)
            writer.name("number")
            intAdapter.toJson(writer, value.number)
            writer.name("payments")
            stringListAdapter.toJson(writer, value.payments)
            writer.name("postalCode")
            stringAdapter.toJson(writer, value.postalCode)
            writer.name("primaryDetails")
            storeDetailsAdapter.toJson(writer, value.primaryDetails)
            writer.name("shoppingModes")
            stringListAdapter.toJson(writer, value.shoppingModes)
            writer.name("state")
            stringAdapter.toJson(writer, value.state)
            writer.name("storeId")
            stringAdapter.toJson(writer, value.storeId)
            writer.name("swiftlyServices")
            stringSetAdapter.toJson(writer, value.swiftlyServices)
            writer.name("timeZone")
            stringAdapter.toJson(writer, value.timeZone)
            writer.name("isHybrid")
            booleanAdapter.toJson(writer, value.isHybrid)
            writer.endObject()
        } else {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        // Capacity 36 fits the result exactly: 21 characters of "GeneratedJsonAdapter(", 14 of
        // "StoreEntryData" and the closing parenthesis.
        return StringBuilder(36).apply {
            append("GeneratedJsonAdapter(").apply {
                append("StoreEntryData")
            }
            append(')')
        }.toString()
    }
}
