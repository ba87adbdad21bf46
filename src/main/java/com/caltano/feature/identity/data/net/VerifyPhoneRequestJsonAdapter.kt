/*
 * Converts VerifyPhoneRequest objects to and from JSON objects with Moshi. fromJson reads each
 * known key into a local variable and clears one bit in mask0 for each optional field it finds. It
 * then calls a reflectively found constructor that takes that mask, so any optional field left
 * absent gets its Kotlin default. toJson writes all eleven fields in a fixed order. The
 * constructor lookup is cached in constructorRef and shared by every fromJson call.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyPhoneRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyPhoneRequest>() {
    /**
     * selectName returns a name's index in this list, so each index here must match its branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transientOpaqueId", "smsCode",
            "email", "password", "phoneNumber", "firstName", "lastName", "associateCode", "emailOptIn",
            "smsOptIn", "termsOptIn")

    /**
     * Used for password and associateCode, the only strings that accept a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "password")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
            emptySet(), "emailOptIn")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "transientOpaqueId")

    /**
     * Two threads may both do the lookup before either stores it, and either result is equally
     * usable.
     */
    @Volatile
    private var constructorRef: Constructor<VerifyPhoneRequest>? = null

    override fun fromJson(reader: JsonReader): VerifyPhoneRequest {
        reader.beginObject()
        // All bits start set, meaning every defaultable parameter uses its default; bit i stands
        // for constructor parameter i.
        var mask0 = -1
        var transientOpaqueId: String? = null
        var smsCode: String? = null
        var email: String? = null
        var password: String? = null
        var phoneNumber: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var associateCode: String? = null
        var emailOptIn: Boolean? = null
        var smsOptIn: Boolean? = null
        var termsOptIn: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown keys are skipped together with their values instead of failing the
                // parse.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                // An explicit JSON null fails here; a key that is missing entirely is caught
                // later, when the constructor is called.
                transientOpaqueId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "transientOpaqueId", "transientOpaqueId", reader)
            }
            1 -> {
                smsCode = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsCode",
                        "smsCode", reader)
            }
            2 -> {
                email = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
            }
            3 -> {
                password = this.nullableStringAdapter.fromJson(reader)
                // Clears bit 3 (password is parameter 3), so a present key, even with a null
                // value, overrides the default. If only password appears, mask0 becomes
                // 0xFFFFFFF7.
                mask0 = mask0 and 0xFFFFFFF7.toInt()
            }
            4 -> {
                phoneNumber = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "phoneNumber", "phoneNumber", reader)
            }
            5 -> {
                firstName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "firstName", "firstName", reader)
            }
            6 -> {
                lastName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastName", "lastName", reader)
            }
            7 -> {
                associateCode = this.nullableStringAdapter.fromJson(reader)
                // Bit 7 matches associateCode's position as parameter 7.
                mask0 = mask0 and 0xFFFFFF7F.toInt()
            }
            8 -> {
                emailOptIn = this.booleanAdapter.fromJson(reader)
                // Bits 8, 9 and 10 match the three opt-in flags in parameter order.
                mask0 = mask0 and 0xFFFFFEFF.toInt()
            }
            9 -> {
                smsOptIn = this.booleanAdapter.fromJson(reader)
                mask0 = mask0 and 0xFFFFFDFF.toInt()
            }
            10 -> {
                termsOptIn = this.booleanAdapter.fromJson(reader)
                mask0 = mask0 and 0xFFFFFBFF.toInt()
            }
        }
        }
        reader.endObject()
        // The synthetic defaults constructor is looked up once and cached
        val localConstructor = this.constructorRef ?: VerifyPhoneRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // Required strings that never appeared throw missingProperty. The mask follows the eleven
        // values, and the trailing null fills the marker parameter.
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

    override fun toJson(writer: JsonWriter, value: VerifyPhoneRequest?) {
        // Null input is rejected outright; callers that need null support wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, whether it was read from JSON or took its default.
        writer.beginObject()
        writer.name("transientOpaqueId")
        stringAdapter.toJson(writer, value.transientOpaqueId)
        writer.name("smsCode")
        stringAdapter.toJson(writer, value.smsCode)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("associateCode")
        nullableStringAdapter.toJson(writer, value.associateCode)
        writer.name("emailOptIn")
        booleanAdapter.toJson(writer, value.emailOptIn)
        writer.name("smsOptIn")
        booleanAdapter.toJson(writer, value.smsOptIn)
        writer.name("termsOptIn")
        booleanAdapter.toJson(writer, value.termsOptIn)
        writer.endObject()
    }

    /**
     * Only for debugging output; it names the target type.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("VerifyPhoneRequest").append(')')
    }
}
