/*
 * Converts between a JSON object and a VerifyPhoneRequest, matching each known name by its
 * position in options and handing each value to one of three shared Moshi adapters. Reading
 * collects the eleven values into locals, and clears one bit of mask0 for each of the five
 * defaulted properties it sees; a missing required string throws. When all five were seen, the
 * plain constructor is called. Otherwise a cached reflective constructor receives the mask, so
 * Kotlin fills in the defaults. Writing emits all eleven names in declaration order.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyPhoneRequestJsonAdapter(moshi: Moshi): JsonAdapter<VerifyPhoneRequest>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson and this
     * order must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transientOpaqueId",
        "smsCode", "email", "password", "phoneNumber", "firstName", "lastName", "associateCode",
        "emailOptIn", "smsOptIn", "termsOptIn")

    /**
     * Shared by the six non-null String properties; a JSON null it returns is turned into an
     * unexpectedNull error at each call site.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "transientOpaqueId")


    /**
     * Typed nullable for password and associateCode, whose JSON null is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "password")


    /**
     * Uses the boxed Boolean class so a JSON null can come back as null for the three opt-in
     * flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "emailOptIn")


    /**
     * Filled on the first read that lacks a defaulted property; Volatile makes the cached
     * constructor visible to other threads, and two racing threads would each look it up and store
     * an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<VerifyPhoneRequest>? = null

    override fun fromJson(reader: JsonReader): VerifyPhoneRequest {
        var transientOpaqueId: kotlin.String? = null
        var smsCode: kotlin.String? = null
        var email: kotlin.String? = null
        var password: kotlin.String? = null
        var phoneNumber: kotlin.String? = null
        var firstName: kotlin.String? = null
        var lastName: kotlin.String? = null
        var associateCode: kotlin.String? = null
        var emailOptIn: kotlin.Boolean? = null
        var smsOptIn: kotlin.Boolean? = null
        var termsOptIn: kotlin.Boolean? = null
        // Holds one bit per constructor parameter, by index; starting at -1 sets every bit, and a
        // bit still set at the end tells the synthetic constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required property: a JSON null fails here at once, while a missing name is
                    // only reported after the object ends.
                    transientOpaqueId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transientOpaqueId", "transientOpaqueId",
                        reader)
                }
                1 -> {
                    smsCode = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsCode", "smsCode", reader)
                }
                2 -> email = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                3 -> {
                    password = this.nullableStringAdapter.fromJson(reader)
                    // password is parameter 3, so this clears bit 3 (0x8) to mark that the JSON
                    // supplied it, even as null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> phoneNumber = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                5 -> firstName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                6 -> lastName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                7 -> {
                    associateCode = this.nullableStringAdapter.fromJson(reader)
                    // associateCode is parameter 7, so this clears bit 7 (0x80).
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    emailOptIn = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    smsOptIn = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    termsOptIn = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // The five cleared bits sum to 0x8+0x80+0x100+0x200+0x400 = 0x788, and -1 minus 0x788 is
        // 0xfffff877, so this holds only when every defaulted property appeared. Example: JSON
        // without smsOptIn leaves bit 9 set, mask0 is 0xfffffa77, and the else branch runs.
        if (mask0 == 0xfffff877.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VerifyPhoneRequest(
                transientOpaqueId = transientOpaqueId ?: throw Util.missingProperty("transientOpaqueId", "transientOpaqueId", reader),
                smsCode = smsCode ?: throw Util.missingProperty("smsCode", "smsCode", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                password = password,
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                associateCode = associateCode,
                emailOptIn = emailOptIn,
                smsOptIn = smsOptIn,
                termsOptIn = termsOptIn,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VerifyPhoneRequest> = this.constructorRef ?:
            VerifyPhoneRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java,  Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow declaration order, then the mask and a null marker. For each set
            // bit, Kotlin's synthetic constructor ignores the passed value and uses the default,
            // so the value given for an absent property is not used. Required properties still
            // throw missingProperty before construction.
            return localConstructor.newInstance(
                transientOpaqueId ?: throw Util.missingProperty("transientOpaqueId", "transientOpaqueId", reader),
                smsCode ?: throw Util.missingProperty("smsCode", "smsCode", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                password,
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                associateCode,
                emailOptIn,
                smsOptIn,
                termsOptIn,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects a null value instead of writing JSON null; callers needing null output must wrap the
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: VerifyPhoneRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property, the nullable ones included, in declaration order, each through
        // the adapter matching its type.
        writer.beginObject()
        writer.name("transientOpaqueId")
        this.stringAdapter.toJson(writer, value.transientOpaqueId)
        writer.name("smsCode")
        this.stringAdapter.toJson(writer, value.smsCode)
        writer.name("email")
        this.stringAdapter.toJson(writer, value.email)
        writer.name("password")
        this.nullableStringAdapter.toJson(writer, value.password)
        writer.name("phoneNumber")
        this.stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("firstName")
        this.stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.stringAdapter.toJson(writer, value.lastName)
        writer.name("associateCode")
        this.nullableStringAdapter.toJson(writer, value.associateCode)
        writer.name("emailOptIn")
        this.nullableBooleanAdapter.toJson(writer, value.emailOptIn)
        writer.name("smsOptIn")
        this.nullableBooleanAdapter.toJson(writer, value.smsOptIn)
        writer.name("termsOptIn")
        this.nullableBooleanAdapter.toJson(writer, value.termsOptIn)
        writer.endObject()
    }

    /**
     * The capacity 40 equals the fixed text's length: 21 characters for the prefix, 18 for the
     * type name and 1 for the closing parenthesis, so the builder never grows.
     */
    override fun toString(): String = StringBuilder(40)
        .append("GeneratedJsonAdapter(")
        .append("VerifyPhoneRequest")
        .append(')')
        .toString()
}
