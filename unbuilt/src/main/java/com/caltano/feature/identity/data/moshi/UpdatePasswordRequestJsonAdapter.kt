/*
 * Converts an UpdatePasswordRequest to and from a JSON object with the keys "oldPassword" and
 * "newPassword", sharing one String adapter between both fields. fromJson accepts the keys in any
 * order and ignores unrecognised entries. It throws if either key is missing or null, and a
 * repeated key keeps its later value. toJson refuses a null request and always emits oldPassword
 * first, then newPassword.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatePasswordRequest>() {
    /**
     * The position in this list is the index selectName returns: "oldPassword" is 0 and
     * "newPassword" is 1, and anything else gives -1.
     */
    private val options = JsonReader.Options.of("oldPassword", "newPassword")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "oldPassword")

    override fun fromJson(reader: JsonReader): UpdatePasswordRequest {
        var oldPassword: String? = null
        var newPassword: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    oldPassword = stringAdapter.fromJson(reader)
                    if (oldPassword == null) {
                        throw Util.unexpectedNull("oldPassword", "oldPassword", reader)
                    }
                }
                1 -> {
                    newPassword = stringAdapter.fromJson(reader)
                    if (newPassword == null) {
                        throw Util.unexpectedNull("newPassword", "newPassword", reader)
                    }
                }
                -1 -> {
                    // The name must be skipped before the value, or the reader would treat the
                    // unknown name as the next value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after the whole object is consumed. For example, {"newPassword":"x"} throws
        // missingProperty for oldPassword here.
        return UpdatePasswordRequest(
            oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword", "oldPassword", reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdatePasswordRequest?) {
        // A null request cannot be written directly, so a nullable value needs a nullSafe-wrapped
        // adapter instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value_.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("UpdatePasswordRequest").append(')')
        }
    }
}
