/*
 * Reads and writes ErrorResponse JSON by hand with Moshi's streaming reader and writer. The init
 * block sets up a table of names plus one String adapter and one Int adapter. fromJson matches
 * each incoming name to its index in that table, gathers the values in nullable locals, then
 * builds the object. toJson writes the six fields in a fixed order. A field that is present but
 * null, or missing, throws instead of taking a default, so all six fields are required.
 */
package com.caltano.framework.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.internal.Util

class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
    /**
     * The order of these names sets the indexes that fromJson's when branches depend on: 0 is data
     * and 3 is operation_id.
     */
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val intAdapter: JsonAdapter<Int>

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ErrorResponse" + ')'
    }

    override fun fromJson(reader: JsonReader): ErrorResponse {
        reader.beginObject()
        var data: String? = null
        var desc: String? = null
        var errorCode: Int? = null
        var operationId: String? = null
        var requestId: String? = null
        var title: String? = null
        while (reader.hasNext()) {
            // selectName returns the table index of the next name, or -1 when the name is not in
            // options; for example "operation_id" gives 3, while "operationId" gives -1 and is
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName drops the unknown name and skipValue drops
                    // its value, so the next hasNext call sees the following name.
                    reader.skipValue()
                }
                // Data at index 0
                0 -> {
                    // An explicit JSON null fails at once through unexpectedNull, which names both
                    // the property and the JSON key.
                    data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data",
                        reader
                    )
                }
                // Desc at index 1
                1 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "desc",
                        "desc",
                        reader
                    )
                }
                // ErrorCode at index 2
                2 -> {
                    errorCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "errorCode",
                        "errorCode",
                        reader
                    )
                }
                // OperationId at index 3
                3 -> {
                    operationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "operationId",
                        "operation_id",
                        reader
                    )
                }
                // RequestId at index 4
                4 -> {
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requestId",
                        "requestId",
                        reader
                    )
                }
                // Title at index 5
                5 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and the arguments are checked in this
        // order, so the first missing one throws; for example, a body without desc and title fails
        // on desc.
        return ErrorResponse(
                if (data == null)  throw Util.missingProperty("data_", "data", reader) else data,
                if (desc == null)  throw Util.missingProperty("desc", "desc", reader) else desc,
                if (errorCode == null)  throw Util.missingProperty("errorCode", "errorCode", reader) else errorCode,
                if (operationId == null)  throw Util.missingProperty("operationId", "operation_id", reader) else operationId,
                if (requestId == null)  throw Util.missingProperty("requestId", "requestId", reader) else requestId,
                if (title == null)  throw Util.missingProperty("title", "title", reader) else title

        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        // A null value is rejected here; wrapping the adapter with nullSafe writes JSON null
        // instead, as the message says.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("errorCode")
        intAdapter.toJson(writer, value.errorCode)
        // Writes the snake_case key, which matches what fromJson reads at index 3.
        writer.name("operation_id")
        stringAdapter.toJson(writer, value.operationId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("data", "desc", "errorCode", "operation_id", "requestId", "title")
        stringAdapter = moshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "data"
        )
        // Int::class.javaPrimitiveType is the primitive int class and is non-null for Int, so the
        // !! cannot throw.
        intAdapter = moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet<Annotation>(),
            "errorCode"
        )
    }
}
