package com.caltano.feature.products.data.graphql.moshi

import catalog.FacetField

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFieldFacet(
  override val displayName: String,
  override val entries: List<GraphqlFieldFacetEntry>,
  val field: String,
) : FacetField {

  // Kind of facet, derived once from the field name.
  private val fieldKind: Byte = FacetField.fieldKind(field)
  /**
   * fieldKind is a body property, so equals and hashCode ignore it, and copy recomputes it from
   * field.
   */
  override fun getFieldKind(): Byte = fieldKind
}
