/*
 * Reads and writes UserProfile as a JSON object with fourteen keys, with key cid mapped to
 * consumerId. fromJson accepts keys in any order and holds each value in a local. An int mask
 * records which of the ten defaulted properties were seen. The object is then built through the
 * primary constructor when all ten were seen, and through a reflectively found defaults
 * constructor otherwise. toJson writes every key in one fixed order. The three value adapters are
 * fetched once, when the adapter is built from the given Moshi.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {

    /**
     * The order of these names fixes the index selectName returns, and so the when branches in
     * fromJson and the mask bit each one clears. Index n clears bit n, so a reorder must be
     * mirrored in both places.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "associateCode",
            "cid",
            "email",
            "emailOptIn",
            "firstName",
            "lastName",
            "marketingEmail",
            "password",
            "phoneNumber",
            "smsCode",
            "smsOptIn",
            "termsOptIn",
            "transientOpaqueId",
            "homeStore",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "associateCode")

    /**
     * Shared by consumerId, email, firstName, lastName and phoneNumber; each read turns a null
     * result into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "consumerId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "emailOptIn")

    /**
     * Caches the reflective defaults constructor after its first lookup. Its parameter list
     * mirrors the fourteen properties in declaration order, plus an Int mask and the marker type.
     * Any change to UserProfile's constructor must be matched there, or getDeclaredConstructor
     * fails.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfile>? = null

    override fun fromJson(reader: JsonReader): UserProfile {
        reader.beginObject()

        // Starts with all bits set, and reading a defaulted property clears its bit. The bits for
        // email, firstName, lastName and phoneNumber (2, 4, 5 and 8) are never cleared, because
        // those properties have no default.
        var mask = -1
        var associateCode: String? = null
        var consumerId: String? = null
        var email: String? = null
        var emailOptIn: Boolean? = null
        var firstName: String? = null
        var lastName: String? = null
        var marketingEmail: String? = null
        var password: String? = null
        var phoneNumber: String? = null
        var smsCode: String? = null
        var smsOptIn: Boolean? = null
        var termsOptIn: Boolean? = null
        var transientOpaqueId: String? = null
        var homeStore: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped along with their values, so extra fields in
                    // the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    associateCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    // An explicit null under cid is an error here; it does not fall back to the
                    // empty-string default.
                    consumerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumerId", "cid", reader)
                    mask = mask and 2.inv()
                }

                // Required properties leave the mask alone; when one is absent, missingProperty is
                // thrown after the loop.
                2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                3 -> {
                    emailOptIn = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                5 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                6 -> {
                    marketingEmail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                }

                9 -> {
                    smsCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    smsOptIn = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    termsOptIn = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    transientOpaqueId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    homeStore = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
            }
        }
        // endObject must follow the loop so that the reader is positioned past this object before
        // any error or result is returned.
        reader.endObject()

        // Every property with a default was present, so the primary constructor can be used directly
        return if (mask == -16076) {
            // The value -16076 is -1 with bits 1+2+8+64+128+512+1024+2048+4096+8192 = 16075
            // cleared. If only homeStore is omitted, bit 13 stays set, giving a mask of -7884, so
            // the else branch runs. The cast of consumerId holds because bit 1 is cleared only
            // after a non-null read.
            UserProfile(
                associateCode = associateCode,
                consumerId = consumerId as String,
                email = email ?: throw Util.missingProperty("email", "email", reader),
                emailOptIn = emailOptIn,
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                marketingEmail = marketingEmail,
                password = password,
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                smsCode = smsCode,
                smsOptIn = smsOptIn,
                termsOptIn = termsOptIn,
                transientOpaqueId = transientOpaqueId,
                homeStore = homeStore,
            )
        } else {
            // The synthetic defaults constructor fills in the properties whose mask bit is still set
            val localConstructor: Constructor<UserProfile> =
                constructorRef
                    ?: UserProfile::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // Required values are still checked here, so a missing email throws before any
            // instance is made. The mask tells the constructor which defaulted parameters to
            // replace with their defaults, and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                associateCode,
                consumerId,
                email
                    ?: throw Util.missingProperty("email", "email", reader),
                emailOptIn,
                firstName
                    ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName
                    ?: throw Util.missingProperty("lastName", "lastName", reader),
                marketingEmail,
                password,
                phoneNumber
                    ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                smsCode,
                smsOptIn,
                termsOptIn,
                transientOpaqueId,
                homeStore,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserProfile?,
    ) {
        // Rejects a null profile; writing null needs this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written, including password and any nulls. Whether a null pair appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("associateCode")
        nullableStringAdapter.toJson(writer, value.associateCode)
        writer.name("cid")
        stringAdapter.toJson(writer, value.consumerId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("emailOptIn")
        nullableBooleanAdapter.toJson(writer, value.emailOptIn)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("marketingEmail")
        nullableStringAdapter.toJson(writer, value.marketingEmail)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("smsCode")
        nullableStringAdapter.toJson(writer, value.smsCode)
        writer.name("smsOptIn")
        nullableBooleanAdapter.toJson(writer, value.smsOptIn)
        writer.name("termsOptIn")
        nullableBooleanAdapter.toJson(writer, value.termsOptIn)
        writer.name("transientOpaqueId")
        nullableStringAdapter.toJson(writer, value.transientOpaqueId)
        writer.name("homeStore")
        nullableStringAdapter.toJson(writer, value.homeStore)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 33 is exactly the length of GeneratedJsonAdapter(UserProfile).
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("UserProfile").append(')')
        }
    }
}
