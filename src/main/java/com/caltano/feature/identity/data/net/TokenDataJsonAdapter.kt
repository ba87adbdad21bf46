/*
 * Converts between a JSON token response and TokenData. fromJson matches each key against a fixed
 * option list and keeps each value in a local. It then builds TokenData through a reflective
 * constructor cached in constructorRef, passing a bit mask that says which defaults to apply.
 * toJson writes the four fields back under the same snake_case keys.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [TokenData].
 */
class TokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<TokenData>() {

    /**
     * Key order fixes the indices that selectName returns: 0 for access_token through 3 for
     * refresh_token. The branches in fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "token_type",
        "expires_in",
        "refresh_token"
    )

    /**
     * One String adapter serves access_token, token_type and refresh_token, for both reading and
     * writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ttl")

    /**
     * Holds the reflective constructor after the first fromJson call. Volatile makes a stored
     * value visible to other threads. If two threads race, each looks the constructor up and
     * stores an equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<TokenData>? = null

    override fun fromJson(reader: JsonReader): TokenData {
        var accessToken: String? = null
        var type: String? = null
        var ttl: Long? = null
        var refreshToken: String? = null
        // Starts with every bit set (-1). Only bit 3, for refreshToken, is ever cleared, so after
        // refresh_token is read the mask is -1 and 0xfffffff7, which is -9.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returned -1 for a key not in options, so both the name and its
                    // whole value, even a nested object, are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value. An explicit JSON null fails
                    // here, while an absent key is caught only after the loop.
                    accessToken = this.stringAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw Util.unexpectedNull(
                            "accessToken",
                            "access_token",
                            reader
                        )
                    }
                }
                1 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "token_type", reader)
                    }
                }
                2 -> {
                    ttl = this.longAdapter.fromJson(reader)
                    if (ttl == null) {
                        throw Util.unexpectedNull(
                            "ttl", "expires_in",
                            reader
                        )
                    }
                }
                3 -> {
                    refreshToken = this.stringAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull(
                            "refreshToken", "refresh_token",
                            reader
                        )
                    }
                    // Clear bit 3: refreshToken was read, so its default value is not used
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The lookup runs at most once per adapter in the common case; later calls reuse the
        // cached constructor.
        var localConstructor: Constructor<TokenData>? = this.constructorRef
        if (localConstructor == null) {
            // Synthetic constructor that takes the default-value mask and a marker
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
        // A required field still null here never appeared in the object, so missingProperty is
        // thrown. An absent refreshToken goes through as null, and its untouched mask bit makes
        // the constructor use TokenData's default instead. The trailing null fills the marker
        // parameter.
        val result = localConstructor.newInstance(
            accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            type ?: throw Util.missingProperty("type", "token_type", reader),
            ttl ?: throw Util.missingProperty("ttl", "expires_in", reader),
            refreshToken,
            mask0,
            null
        )
        return result
    }

    /**
     * Writes every key in fixed order, the same order the keys are read. A null TokenData is
     * rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: TokenData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        this.stringAdapter.toJson(writer, value.accessToken)
        writer.name("token_type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("expires_in")
        this.longAdapter.toJson(writer, value.ttl)
        writer.name("refresh_token")
        this.stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TokenData" + ")"
    }
}
