/*
 * Converts BigDecimal to and from JSON with no loss of precision.
 */
package com.caltano.net.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.math.BigDecimal

/**
 * Reads a BigDecimal from a JSON number or string, keeping every digit; writes it as a number.
 * Registered null-safe.
 */
object BigDecimalJsonAdapter : JsonAdapter<BigDecimal>() {
    /**
     * Moshi's nextString also reads a number token as its text, so "0.10" keeps scale 2 and is not
     * rounded through a double.
     */
    override fun fromJson(reader: JsonReader): BigDecimal = BigDecimal(reader.nextString())

    override fun toJson(writer: JsonWriter, value: BigDecimal?) {
        // Written through the Number overload, so the digits come out as a JSON number.
        writer.value(value)
    }
}
