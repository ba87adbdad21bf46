/*
 * Carries an ad entry's reference and title, both nullable, as an SLPAdItem.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass
import slp.SLPAdItem

@JsonClass(generateAdapter = true)
internal data class GraphqlSLPAdItem(
  override val adRef: String?,
  override val title: String?,
) : SLPAdItem
