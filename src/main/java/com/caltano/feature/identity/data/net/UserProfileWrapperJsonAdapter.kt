/*
 * Reads and writes a JSON object whose "data" key holds a UserProfile, and hands that value to the
 * UserProfile adapter Moshi provides. fromJson skips other keys and fails if data is absent or
 * null, and toJson always writes the data key.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserProfileWrapperJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val userProfileAdapter: JsonAdapter<UserProfile> =
        moshi.adapter(
            UserProfile::class.java,
            emptySet(),
            "data",
        )

    override fun fromJson(reader: JsonReader): UserProfileWrapper {
        reader.beginObject()
        var data: UserProfile? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for data is rejected here; a missing key is reported after
                    // endObject instead.
                    data =
                        userProfileAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "data",
                                "data",
                                reader,
                            )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Duplicate data keys are not rejected, so the last one read is used.
        return UserProfileWrapper(
            data = data ?: throw Util.missingProperty("data", "data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserProfileWrapper?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        userProfileAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * The capacity of 40 matches the length of the result: 21 + 18 + 1 characters.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("UserProfileWrapper").append(')')
        }
}
