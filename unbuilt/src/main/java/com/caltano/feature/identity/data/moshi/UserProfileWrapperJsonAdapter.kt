/*
 * Reads and writes UserProfileWrapper as a JSON object whose only recognised key, data, holds a
 * UserProfile. That profile is encoded by the adapter Moshi supplies for the UserProfile class,
 * and other keys are skipped when reading.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserProfileWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfileWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val userProfileAdapter: JsonAdapter<UserProfile> = moshi.adapter(UserProfile::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): UserProfileWrapper {
        var data_: UserProfile? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null under data throws unexpectedNull at once. A missing data
                    // key is reported by missingProperty only after the whole object has been
                    // read.
                    data_ = userProfileAdapter.fromJson(reader)
                        ?: throw com.squareup.moshi.internal.Util
                            .unexpectedNull("data_", "data", reader)
                }
            }
        }
        reader.endObject()

        return UserProfileWrapper(
            data_ = data_
                ?: throw com.squareup.moshi.internal.Util
                    .missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserProfileWrapper?,
    ) {
        // Rejects a null wrapper; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The profile is written as a nested object under data by its own adapter.
        userProfileAdapter.toJson(writer, value.data_)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("UserProfileWrapper").append(')')
        }
}
