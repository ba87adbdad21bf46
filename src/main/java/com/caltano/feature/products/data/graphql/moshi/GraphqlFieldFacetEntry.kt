/*
 * Holds one facet value and its count as read from JSON, exposed through FacetEntry.
 */
package com.caltano.feature.products.data.graphql.moshi

import catalog.FacetEntry

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFieldFacetEntry(
  override val count: Int,
  override val entry: String,
) : FacetEntry
