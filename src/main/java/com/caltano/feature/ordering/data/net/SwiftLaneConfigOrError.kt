package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Response from a Swift Lane response, which can be success or error.
 */
@JsonClass(generateAdapter = true)
data class SwiftLaneConfigOrError(
    val laneStatus: String? = null,
    val effectiveLaneStatus: String? = null,
    val plannedClosure: Boolean? = null,
    val closingTime: Date? = null,
    val closingOffsetMin: Int? = null,

    val etag: Long? = null,

    // If error
    val data: String? = null,
    val desc: String? = null,
    val errorCode: Int? = null,

    @Json(name = "operation_id") val operationId: String? = null,
    val requestId: String? = null,
    val title : String? = null
)
