/*
 * Converts a ResetPasswordRequest to and from a JSON object with the keys "token" and
 * "newPassword", using one shared String adapter for both. fromJson reads names in any order and
 * keeps the last value seen for each key. It skips unknown keys and throws if either key is
 * missing or holds JSON null. toJson rejects a null request and writes the two keys in a fixed
 * order.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordRequest>() {
    /**
     * The index order sets the branches below: "token" is 0 and "newPassword" is 1, and selectName
     * returns -1 for any other name.
     */
    private val options = JsonReader.Options.of("token", "newPassword")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): ResetPasswordRequest {
        var token: String? = null
        var newPassword: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                1 -> {
                    newPassword = stringAdapter.fromJson(reader)
                    if (newPassword == null) {
                        throw Util.unexpectedNull("newPassword", "newPassword", reader)
                    }
                }
                -1 -> {
                    // For an unknown entry such as "extra": 1, both the name and its whole value
                    // are skipped, so the loop resumes at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs only after endObject. For example, {"token":"a"} gets this far and then throws
        // missingProperty for newPassword.
        return ResetPasswordRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResetPasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("ResetPasswordRequest").append(')')
        }
    }
}
