/*
 * Converts CreateProfileRequest to and from JSON with Moshi. fromJson matches keys through options
 * and fills local variables. It records which defaulted parameters appeared in a bitmask, then
 * builds the object either directly or through Kotlin's synthetic defaults constructor, which is
 * cached after the first lookup. toJson writes all nine names in declaration order. A required
 * string rejects an explicit null at read time and a missing value after the object ends.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * public com.caltano.feature.identity.data.moshi.CreateProfileRequest
 * public constructor(
 *    public val email: kotlin.String,
 *    public val password: kotlin.String,
 *    public val phoneNumber: kotlin.String,
 *    public val firstName: kotlin.String,
 *    public val lastName: kotlin.String,
 *    public val associateCode: kotlin.String? = ...,
 *    public val emailOptIn: kotlin.Boolean? = ...,
 *    public val smsOptIn: kotlin.Boolean? = ...,
 *    public val termsOptIn: kotlin.Boolean? = ...
 * ): com.caltano.feature.identity.data.moshi.CreateProfileRequest
 * ```
 */
public class CreateProfileRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateProfileRequest>() {
  /**
   * Order matters: selectName returns the index in this list, so 0 is email through 8 for
   * termsOptIn, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "phoneNumber",
      "firstName", "lastName", "associateCode", "emailOptIn", "smsOptIn", "termsOptIn")

  /**
   * One String adapter is shared by all five required fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "associateCode")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "emailOptIn")

  @Volatile
  private var constructorRef: Constructor<CreateProfileRequest>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateProfileRequest").append(')') }

  override fun fromJson(reader: JsonReader): CreateProfileRequest {
    var email: String? = null
    var password: String? = null
    var phoneNumber: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var associateCode: String? = null
    var emailOptIn: Boolean? = null
    var smsOptIn: Boolean? = null
    var termsOptIn: Boolean? = null
    // Starts with every bit set; clearing bit n marks parameter n as present. Only bits 5 to 8
    // belong to parameters with defaults, and the synthetic constructor reads only those bits.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys and their values are both skipped, so extra fields in the input do
          // not fail parsing.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required field throws here, while a missing field is caught after
          // the loop.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        1 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        2 -> {
          phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
              "phoneNumber", reader)
        }
        3 -> {
          firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
              "firstName", reader)
        }
        4 -> {
          lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
              "lastName", reader)
        }
        5 -> {
          associateCode = nullableStringAdapter.fromJson(reader)
          // Clears bit 5 (0x20); an explicit JSON null still counts as present, so associateCode
          // becomes null rather than defaulted.
          mask0 = mask0 and 0xffffffdfu.toInt()
        }
        6 -> {
          emailOptIn = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbfu.toInt()
        }
        7 -> {
          smsOptIn = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7fu.toInt()
        }
        8 -> {
          termsOptIn = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeffu.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffe1f is all ones with bits 5 to 8 cleared, meaning every optional field appeared. If
    // only emailOptIn appeared, mask0 is 0xffffffbf, so the else branch lets the constructor fill
    // the other three defaults.
    return if (mask0 == 0xfffffe1fu.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      CreateProfileRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        associateCode = associateCode,
        emailOptIn = emailOptIn,
        smsOptIn = smsOptIn,
        termsOptIn = termsOptIn
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateProfileRequest> = this.constructorRef ?:
          CreateProfileRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which parameters to default; the final null fills
      // its marker parameter.
      localConstructor.newInstance(
        email ?: throw Util.missingProperty("email", "email", reader),
        password ?: throw Util.missingProperty("password", "password", reader),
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

  override fun toJson(writer: JsonWriter, value_: CreateProfileRequest?) {
    if (value_ == null) {
      // Nullable values must go through a nullSafe wrapper; a bare null is rejected.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are written in constructor order with each field's own adapter; the optional fields
    // use the nullable adapters.
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("associateCode")
    nullableStringAdapter.toJson(writer, value_.associateCode)
    writer.name("emailOptIn")
    nullableBooleanAdapter.toJson(writer, value_.emailOptIn)
    writer.name("smsOptIn")
    nullableBooleanAdapter.toJson(writer, value_.smsOptIn)
    writer.name("termsOptIn")
    nullableBooleanAdapter.toJson(writer, value_.termsOptIn)
    writer.endObject()
  }
}
