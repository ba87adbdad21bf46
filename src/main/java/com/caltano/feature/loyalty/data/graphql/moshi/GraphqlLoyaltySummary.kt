/*
 * Moshi model of the loyalty summary that implements LoyaltySummary, renaming availablePoints and
 * lifetimeSavingsCents; issuedRewards defaults to an empty list when the key is absent.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import domain.LoyaltySummary

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltySummary (
  @Json(name = "availablePoints") val points: Int?,
  override val issuedRewards: List<GraphqlIssuedReward> = emptyList(),
  val ledgerVersion: Long,
  @Json(name = "lifetimeSavingsCents") val lifetimeSavingsInCents: Int?,
  val summaryPoints: List<GraphqlLoyaltySummaryPoints>
) : LoyaltySummary {
  /**
   * An absent or null lifetimeSavingsCents yields 0 here.
   */
  override val lifetimeSavings: Int
    get() = lifetimeSavingsInCents ?: 0
}
