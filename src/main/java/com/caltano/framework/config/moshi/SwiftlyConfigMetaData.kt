/*
 * Carries the url of configuration metadata, read from a JSON url field.
 */
package com.caltano.framework.config.moshi

import com.squareup.moshi.JsonClass
import config.ConfigMetaData

@JsonClass(generateAdapter = true)
data class SwiftlyConfigMetaData(
    override val url: String
) : ConfigMetaData
