/*
 * Reads and writes UpdatePasswordRequest as a JSON object whose keys match the property names.
 * Both fields are required and non-null. Unknown keys are skipped, and the values go straight to
 * the data class constructor without defaults or reflection.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for [UpdatePasswordRequest].
 */
class UpdatePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatePasswordRequest>() {

    /**
     * Index 0 is oldPassword and 1 is newPassword, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("oldPassword", "newPassword")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "oldPassword")

    override fun fromJson(reader: JsonReader): UpdatePasswordRequest {
        var oldPassword: String? = null
        var newPassword: String? = null
        reader.beginObject()
        // The loop ends at the object's closing brace; for a repeated key, the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // The key is not in options, so its name and entire value are consumed and
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    oldPassword = this.stringAdapter.fromJson(reader)
                    // An explicit null value fails at once, naming the offending key. A missing
                    // key is reported only after endObject.
                    if (oldPassword == null) {
                        throw Util.unexpectedNull(
                            "oldPassword",
                            "oldPassword",
                            reader
                        )
                    }
                }
                1 -> {
                    newPassword = this.stringAdapter.fromJson(reader)
                    if (newPassword == null) {
                        throw Util.unexpectedNull(
                            "newPassword",
                            "newPassword",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"oldPassword":"a"} is read without error, but missingProperty is thrown here
        // for newPassword.
        return UpdatePasswordRequest(
            oldPassword ?: throw Util.missingProperty(
                "oldPassword",
                "oldPassword",
                reader
            ),
            newPassword ?: throw Util.missingProperty(
                "newPassword",
                "newPassword",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdatePasswordRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, in the same order they are read.
        writer.beginObject()
        writer.name("oldPassword")
        this.stringAdapter.toJson(writer, value.oldPassword)
        writer.name("newPassword")
        this.stringAdapter.toJson(writer, value.newPassword)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UpdatePasswordRequest" + ")"
    }
}
