/*
 * Holds a chain's configuration parsed from GraphQL JSON: lists of image mappings, plus optional
 * time-zone and app version strings. Three list properties implement ChainConfiguration, and
 * version is the only required string.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import chainconfig.ChainConfiguration
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainConfigurationData(
    override val amenities: List<GraphqlChainConfigurationImageMappingData>,
    override val accessibility: List<GraphqlChainConfigurationImageMappingData>,
    val defaultTimeZone: String?,
    override val productEligibilities: List<GraphqlChainConfigurationImageMappingData>,
    val shopperAppMinVersion: String?,
    val shopperAppRecommendedVersion: String?,
    val swiftlyServices: List<GraphqlChainConfigurationImageMappingData>,
    val version: String
) : ChainConfiguration
