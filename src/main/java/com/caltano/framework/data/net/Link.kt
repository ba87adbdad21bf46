package com.caltano.framework.data.net

import com.squareup.moshi.JsonClass

/**
 * A link of a store: what it is for and where it goes.
 */
@JsonClass(generateAdapter = true)
data class Link(
	val rel: String,
	val href: String
)
