package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

import domain.StoreDescribable

/**
 * Data class representing a string describable item as delivered in GraphQL.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreStringDescribableData(
  override val description: String?,
  override val value: String
) : StoreDescribable
