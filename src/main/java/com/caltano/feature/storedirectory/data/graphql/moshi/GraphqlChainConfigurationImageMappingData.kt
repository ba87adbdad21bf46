/*
 * Describes one image mapping entry with a required id and display string, plus an optional
 * accessibility string and image identifier.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import chainconfig.ChainImageMapping
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainConfigurationImageMappingData(
    override val accessibilityString: String?,
    override val displayString: String,
    override val id: String,
    override val imageIdentifier: String?
) : ChainImageMapping
