package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass

/**
 * A graphql key/value pair defining an ad parameter.
 */
@JsonClass(generateAdapter = true)
data class GraphqlAdParamInput(
    /** Ad param key (left side of param). */
    val key: String,
    /** Ad param value (right side of param). */
    val value: String
)
