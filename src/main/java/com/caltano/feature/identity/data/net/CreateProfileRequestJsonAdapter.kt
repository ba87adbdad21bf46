/*
 * Converts CreateProfileRequest to and from a JSON object. fromJson reads each known name into a
 * local and throws when a required string is null or absent. It also records in a bit mask which
 * optional fields appeared. It then builds the object through Kotlin's defaults constructor, so
 * omitted optionals take the class defaults while ones present in the JSON keep the value read,
 * even null. That constructor is found by reflection on first use and cached. toJson writes all
 * nine keys in declaration order.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateProfileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateProfileRequest>() {
    /**
     * The position of each name is the case number used in fromJson, so reordering this list
     * without changing those cases would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "email",
            "password",
            "phoneNumber",
            "firstName",
            "lastName",
            "associateCode",
            "emailOptIn",
            "smsOptIn",
            "termsOptIn"
    )
    /**
     * This single non-null String adapter serves all five required strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "email"
    )
    private val associateCodeAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(), "associateCode"
    )
    /**
     * The boxed Boolean type lets the opt-in flags read a JSON null as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(), "emailOptIn"
    )

    /**
     * Volatile, so a constructor cached by one thread is visible to others. Threads racing on the
     * first call may each look it up, which only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<CreateProfileRequest>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CreateProfileRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateProfileRequest {
        // A cleared bit marks an optional parameter that was read from the JSON
        var mask0 = -1
        var emailValue: String? = null
        var passwordValue: String? = null
        var phoneNumberValue: String? = null
        var firstNameValue: String? = null
        var lastNameValue: String? = null
        var associateCodeValue: String? = null
        var emailOptInValue: Boolean? = null
        var smsOptInValue: Boolean? = null
        var termsOptInValue: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    emailValue = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "email", "email", reader
                            )
                }
                1 -> {
                    passwordValue = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "password", "password", reader
                            )
                }
                2 -> {
                    phoneNumberValue = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "phoneNumber", "phoneNumber", reader
                            )
                }
                3 -> {
                    firstNameValue = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "firstName",
                                    "firstName",
                                    reader
                            )
                }
                4 -> {
                    lastNameValue = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "lastName",
                                    "lastName",
                                    reader
                            )
                }
                5 -> {
                    associateCodeValue = associateCodeAdapter.fromJson(reader)
                    // Clears bit 5, the position of associateCode among the constructor
                    // parameters. For example, -1 and 0xffffffdf leaves -33, so only this optional
                    // keeps the value read.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    emailOptInValue = booleanAdapter.fromJson(reader)
                    // Clears bit 6 for emailOptIn; smsOptIn and termsOptIn below clear bits 7 and
                    // 8 in the same way.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    smsOptInValue = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    termsOptInValue = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match the class's properties in order, followed by the int mask
        // and the marker type, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<CreateProfileRequest> = this.constructorRef
                ?: CreateProfileRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Required strings are checked here, so a missing key throws missingProperty, while an
        // explicit null has already thrown unexpectedNull in the loop. The final null fills the
        // marker slot.
        return localConstructor.newInstance(
                emailValue ?: throw Util.missingProperty("email", "email", reader),
                passwordValue ?: throw Util.missingProperty("password", "password", reader),
                phoneNumberValue ?: throw Util.missingProperty(
                        "phoneNumber", "phoneNumber",
                        reader
                ),
                firstNameValue ?: throw Util.missingProperty("firstName", "firstName", reader),
                lastNameValue ?: throw Util.missingProperty("lastName", "lastName", reader),
                associateCodeValue,
                emailOptInValue,
                smsOptInValue,
                termsOptInValue,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateProfileRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("associateCode")
        associateCodeAdapter.toJson(writer, value.associateCode)
        writer.name("emailOptIn")
        booleanAdapter.toJson(writer, value.emailOptIn)
        writer.name("smsOptIn")
        booleanAdapter.toJson(writer, value.smsOptIn)
        writer.name("termsOptIn")
        booleanAdapter.toJson(writer, value.termsOptIn)
        writer.endObject()
    }
}
