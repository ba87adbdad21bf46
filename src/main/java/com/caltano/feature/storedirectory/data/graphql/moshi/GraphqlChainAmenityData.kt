/*
 * Holds one chain amenity, with required displayString and id and nullable accessibilityString and
 * imageIdentifier, overriding the ChainAmenity properties.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import storedirectory.ChainAmenity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainAmenityData(
    override val accessibilityString: String?,
    override val displayString: String,
    override val id: String,
    override val imageIdentifier: String?
) : ChainAmenity
