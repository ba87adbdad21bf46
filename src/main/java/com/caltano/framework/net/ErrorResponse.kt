package com.caltano.framework.net

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Json

/**
 * Each JSON key is the property name, except operationId, which is read and written as
 * operation_id.
 */
@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val data: String,
    val desc: String,
    val errorCode: Int,
    @Json(name = "operation_id")
    val operationId: String,
    val requestId: String,
    val title: String
) {
    companion object {
        /*
        Builds the generated adapter with its own Moshi instance that holds only the default adapters.
         */
        fun newAdapter() =
                ErrorResponseJsonAdapter(Moshi.Builder().build())
    }
}
