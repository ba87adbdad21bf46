package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The data of the chain configuration query: chain is required.
 */
@JsonClass(generateAdapter = true)
data class GraphqlChainConfigurationResponse(
    val chain: GraphqlChainConfigWrapperData
)
