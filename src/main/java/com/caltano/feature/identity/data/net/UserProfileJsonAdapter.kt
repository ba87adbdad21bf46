/*
 * Converts between JSON objects and UserProfile values with Moshi. fromJson reads keys in any
 * order, and toJson writes all fourteen properties back in a fixed order. While reading, it
 * matches each key against the options table and decodes it with one of three delegate adapters.
 * For parameters the constructor may default, it also clears that parameter's bit in a mask. After
 * the object closes, the mask and the collected values go to UserProfile's default-argument
 * constructor, which is found once by reflection and cached.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfile>() {
    /**
     * The order of these keys fixes the index selectName returns, and the when branches in
     * fromJson depend on it; the consumerId property is read from the key "cid".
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

    /**
     * Used for properties that may hold JSON null, which decodes to Kotlin null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "associateCode",
        )

    /**
     * Used for cid, email, firstName, lastName and phoneNumber; if it returns null for a JSON
     * null, the caller turns that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "consumerId",
        )

    /**
     * Uses the boxed Boolean type, so a JSON null for an opt-in flag decodes to null instead of
     * failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "emailOptIn",
        )

    @Volatile
    private var cachedConstructor: Constructor<UserProfile>? = null

    override fun fromJson(reader: JsonReader): UserProfile {
        reader.beginObject()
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
        // All bits start set, so every defaultable parameter takes its default; bit n belongs to
        // constructor parameter n, and each defaultable key clears its own bit. Example: a body
        // with associateCode plus the four required keys leaves 0xfffffffe, so only associateCode
        // overrides its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    associateCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // If cid is absent, bit 1 stays set and the constructor supplies consumerId, but
                // an explicit JSON null is rejected here.
                1 -> {
                    consumerId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "consumerId",
                                "cid",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                // Required keys such as email clear no mask bit; if one is absent, missingProperty
                // reports it after the loop.
                2 -> {
                    email =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "email",
                                "email",
                                reader,
                            )
                }

                // emailOptIn is constructor parameter 3, so this clears bit 3 (0xfffffff7); bit 2
                // belongs to email, which is never defaulted.
                3 -> {
                    emailOptIn = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    firstName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "firstName",
                                "firstName",
                                reader,
                            )
                }

                5 -> {
                    lastName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "lastName",
                                "lastName",
                                reader,
                            )
                }

                6 -> {
                    marketingEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    phoneNumber =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "phoneNumber",
                                "phoneNumber",
                                reader,
                            )
                }

                9 -> {
                    smsCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    smsOptIn = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    termsOptIn = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    transientOpaqueId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    homeStore = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                -1 -> {
                    // Skips both the name and the value of an unknown key so the reader is
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types follow UserProfile's properties in order, then the int mask and the
        // marker type of Kotlin's synthetic default-argument constructor.
        val localConstructor: Constructor<UserProfile> =
            cachedConstructor ?: UserProfile::class.java.getDeclaredConstructor(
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
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
        // Required values are checked in argument order, so the first one missing among email,
        // firstName, lastName and phoneNumber is the one reported; the trailing null fills the
        // marker slot.
        val result =
            localConstructor.newInstance(
                associateCode,
                consumerId,
                email ?: throw Util.missingProperty("email", "email", reader),
                emailOptIn,
                firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                marketingEmail,
                password,
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                smsCode,
                smsOptIn,
                termsOptIn,
                transientOpaqueId,
                homeStore,
                mask0,
                null,
            )
        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserProfile?,
    ) {
        // Rejects a null value; a caller that must write null wraps this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Uses the same key names that fromJson reads, including cid for consumerId.
        writer.beginObject()
        writer.name("associateCode")
        nullableStringAdapter.toJson(writer, value.associateCode)
        writer.name("cid")
        stringAdapter.toJson(writer, value.consumerId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("emailOptIn")
        booleanAdapter.toJson(writer, value.emailOptIn)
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
        booleanAdapter.toJson(writer, value.smsOptIn)
        writer.name("termsOptIn")
        booleanAdapter.toJson(writer, value.termsOptIn)
        writer.name("transientOpaqueId")
        nullableStringAdapter.toJson(writer, value.transientOpaqueId)
        writer.name("homeStore")
        nullableStringAdapter.toJson(writer, value.homeStore)
        writer.endObject()
    }

    /**
     * The capacity of 33 matches the length of the result: 21 for "GeneratedJsonAdapter(", 11 for
     * "UserProfile" and 1 for ")".
     */
    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("UserProfile").append(')')
        }
}
