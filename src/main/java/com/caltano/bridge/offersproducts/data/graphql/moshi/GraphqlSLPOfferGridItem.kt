/*
 * Maps a JSON object onto SLPOfferGridItem: its offers array becomes offerIds, and its title is
 * optional.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import slp.SLPOfferGridItem

@JsonClass(generateAdapter = true)
internal data class GraphqlSLPOfferGridItem(
  @Json(name = "offers") override val offerIds: List<String>,
  override val title: String?,
) : SLPOfferGridItem
