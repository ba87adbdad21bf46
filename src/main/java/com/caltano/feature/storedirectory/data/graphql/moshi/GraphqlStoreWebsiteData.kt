package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

import domain.StoreDescribable

/**
 * Data class representing a website as delivered in GraphQL.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreWebsiteData(
  override val description: String?,
  override val value: String
) : StoreDescribable
