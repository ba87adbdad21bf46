/*
 * Pairs a chain's required configuration with optional branding, which defaults to null when
 * absent.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainConfigWrapperData(
    val branding: GraphqlChainBrandingData? = null,
    val configuration: GraphqlChainConfigurationData
)
