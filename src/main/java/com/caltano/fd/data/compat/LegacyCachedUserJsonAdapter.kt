/*
 * Converts LegacyCachedUser to and from JSON with Moshi. fromJson matches each key against the
 * options table by index, keeps each value in a local and clears one bit of an int mask per
 * property read. If all twelve were read it calls the primary constructor; otherwise it loads the
 * Kotlin defaults constructor once, caches it and passes the mask so that missing properties take
 * their declared defaults.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegacyCachedUserJsonAdapter(moshi: Moshi) : JsonAdapter<LegacyCachedUser>() {
    /**
     * Loaded lazily and cached. Volatile makes a stored value visible to other threads, and a race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LegacyCachedUser>? = null

    /**
     * These positions fix the index selectName returns and the mask bit each branch clears (index
     * n clears bit 1 shl n), so a reorder must change both.
     */
    private val options = JsonReader.Options.of("associateId", "cID", "email", "firstName", "hasReceivedReward", "inmarToken", "lastName", "phoneNumber", "savings", "scOptIn", "showPromotions", "token")

    /**
     * One String adapter serves all eight string properties, and one boolean adapter serves all
     * three boolean ones.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "associateId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasReceivedReward")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "savings")

    override fun fromJson(reader: JsonReader): LegacyCachedUser {
        var associateId: String? = null
        var consumerId: String? = null
        var email: String? = null
        var firstName: String? = null
        // Primitive locals start with a non-null placeholder because the defaults constructor
        // takes primitive parameters that cannot receive null; the still-set mask bit swaps in the
        // declared default.
        var hasReceivedReward: Boolean? = false
        var inmarToken: String? = null
        var lastName: String? = null
        var phoneNumber: String? = null
        var savings: Double? = 0.0
        var scOptIn: Boolean? = false
        var showPromotions: Boolean? = false
        var token: String? = null
        // Each property read clears its bit; properties left unset fall back to their defaults
        var mask = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws rather than falling back to the default; only an
                // absent key gets the default.
                0 -> { associateId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("associateId", "associateId", reader); mask = mask and 0x1.inv() }
                1 -> { consumerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumerId", "cID", reader); mask = mask and 0x2.inv() }
                2 -> { email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader); mask = mask and 0x4.inv() }
                3 -> { firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader); mask = mask and 0x8.inv() }
                4 -> { hasReceivedReward = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasReceivedReward", "hasReceivedReward", reader); mask = mask and 0x10.inv() }
                5 -> { inmarToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inmarToken", "inmarToken", reader); mask = mask and 0x20.inv() }
                6 -> { lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader); mask = mask and 0x40.inv() }
                7 -> { phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader); mask = mask and 0x80.inv() }
                8 -> { savings = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("savings", "savings", reader); mask = mask and 0x100.inv() }
                9 -> { scOptIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scOptIn", "scOptIn", reader); mask = mask and 0x200.inv() }
                10 -> { showPromotions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPromotions", "showPromotions", reader); mask = mask and 0x400.inv() }
                11 -> { token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader); mask = mask and 0x800.inv() }
                -1 -> {
                    // selectName leaves an unknown name unread, so the name is skipped and then
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing all twelve low bits of -1 gives -4096, so every local was assigned and the
        // non-null assertions hold.
        if (mask == -4096) {
            return LegacyCachedUser(associateId!!, consumerId!!, email!!, firstName!!, hasReceivedReward!!, inmarToken!!, lastName!!, phoneNumber!!, savings!!, scOptIn!!, showPromotions!!, token!!)
        }

        // Example: JSON with only email and token clears just bits 2 and 11; the ten properties
        // whose bits are still set receive their defaults from this constructor.
        val defaultsConstructor: Constructor<LegacyCachedUser> = this.constructorRef
            ?: LegacyCachedUser::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return defaultsConstructor.newInstance(associateId, consumerId, email, firstName, hasReceivedReward, inmarToken, lastName, phoneNumber, savings, scOptIn, showPromotions, token, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: LegacyCachedUser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, even one holding its default, and consumerId goes out under
        // cID so that fromJson reads it back.
        writer.beginObject()
        writer.name("associateId")
        stringAdapter.toJson(writer, value.associateId)
        writer.name("cID")
        stringAdapter.toJson(writer, value.consumerId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("hasReceivedReward")
        booleanAdapter.toJson(writer, value.hasReceivedReward)
        writer.name("inmarToken")
        stringAdapter.toJson(writer, value.inmarToken)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("savings")
        doubleAdapter.toJson(writer, value.savings)
        writer.name("scOptIn")
        booleanAdapter.toJson(writer, value.scOptIn)
        writer.name("showPromotions")
        booleanAdapter.toJson(writer, value.showPromotions)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LegacyCachedUser" + ")"
    }
}
