/*
 * Holds one service entry, with required displayString and id and nullable accessibilityString and
 * imageIdentifier, overriding the SwiftlyService properties.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import storedirectory.SwiftlyService
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSwiftlyServiceData(
    override val accessibilityString: String?,
    override val displayString: String,
    override val id: String,
    override val imageIdentifier: String?
) : SwiftlyService
