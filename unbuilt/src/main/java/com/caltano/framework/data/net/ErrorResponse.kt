/*
 * Error body returned by the server, parsed by Moshi with every field required; operationId comes
 * from the snake_case key "operation_id".
 */
package com.caltano.framework.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse (
	val data: String,
	val desc: String,
	val errorCode: Int,

	@Json(name = "operation_id") val operationId: String,
	val requestId: String,
	val title: String
) {
	companion object {
		/**
		 * A fresh adapter is requested from the shared Moshi provider on each access.
		 */
		val adapter: JsonAdapter<ErrorResponse>
			get() = MoshiProvider.moshi().adapter(ErrorResponse::class.java)
	}
}
