/*
 * Reads and writes TokenData as a JSON object keyed "access_token", "token_type", "expires_in" and
 * "refresh_token". fromJson collects each value into a nullable local and throws on an explicit
 * JSON null or on a missing required key. Because refreshToken has a Kotlin default, a bit mask
 * records whether "refresh_token" appeared. If it did, the primary constructor is called directly.
 * Otherwise a default-argument constructor, found once by reflection and cached in constructorRef,
 * receives the mask so Kotlin supplies the default.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<TokenData>() {
    /**
     * Indexes 0 to 3 follow the JSON names, not the Kotlin property names, so "token_type" fills
     * type and "expires_in" fills ttl.
     */
    private val options = JsonReader.Options.of("access_token", "token_type", "expires_in", "refresh_token")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "accessToken")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "ttl")

    /**
     * Volatile makes a constructor stored by one thread visible to others. If two threads race,
     * both look it up and each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TokenData>? = null

    override fun fromJson(reader: JsonReader): TokenData {
        var accessToken: String? = null
        var tokenType: String? = null
        var ttl: Long? = null
        var refreshToken: String? = null
        reader.beginObject()
        // Each set bit marks a defaulted parameter that still lacks a value. All bits start set,
        // and only bit 3 (value 8, refreshToken at parameter index 3) is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw Util.unexpectedNull("accessToken", "access_token", reader)
                    }
                }
                1 -> {
                    tokenType = stringAdapter.fromJson(reader)
                    if (tokenType == null) {
                        throw Util.unexpectedNull("type", "token_type", reader)
                    }
                }
                2 -> {
                    ttl = longAdapter.fromJson(reader)
                    if (ttl == null) {
                        throw Util.unexpectedNull("ttl", "expires_in", reader)
                    }
                }
                3 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                    }
                    // -1 and 8.inv() gives -9, which marks refreshToken as supplied.
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 means refresh_token was read, so every parameter has a value and no reflection is
        // needed. The cast holds because a null would already have thrown.
        if (mask0 == -9) {
            return TokenData(
                accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
                type = tokenType ?: throw Util.missingProperty("type", "token_type", reader),
                ttl = ttl ?: throw Util.missingProperty("ttl", "expires_in", reader),
                refreshToken = refreshToken as String
            )
        } else {
            var localConstructor = constructorRef

            if (localConstructor == null) {
                // The parameter list matches the Kotlin default-argument constructor: the four
                // properties, then an Int mask, then the marker type.
                localConstructor = TokenData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // When the mask is still -1, refreshToken is passed as null. Set bit 3 makes the
            // constructor use its default empty string, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
                tokenType ?: throw Util.missingProperty("type", "token_type", reader),
                ttl ?: throw Util.missingProperty("ttl", "expires_in", reader),
                refreshToken,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TokenData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("expires_in")
        // ttl goes through the Long adapter, so it is written as a JSON number.
        longAdapter.toJson(writer, value_.ttl)
        writer.name("refresh_token")
        // refresh_token is always written, even when it holds the default empty string.
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("TokenData").append(')')
        }
    }
}
