/*
 * Moshi adapters that read and write BigDecimal as a JSON string.
 */
package com.pq.prestoq.data.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

/**
 * The adapters of the network models' value types that Moshi lacks (prices, for Coupon).
 */
object NetworkJsonAdapters {
    @FromJson
    fun bigDecimalFromJson(value: String): BigDecimal = BigDecimal(value)

    /**
     * toPlainString avoids exponent form, so a value of 1E+3 is written as "1000".
     */
    @ToJson
    fun bigDecimalToJson(value: BigDecimal): String = value.toPlainString()
}
