package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pricing.PriceBase
import pricing.PriceDate
import pricing.PriceInfo
import pricing.PriceMoney
import pricing.PriceRule
import products.Price

/**
 * The centralized price-related data and rules.
 *
 * @property scenario the pricing scenario.
 * @property soldBy the purchase measurement unit.
 * @property unit the purchase unit.
 * @property mixAndMatchId a mix and match id.
 * @property base an instance of [PriceBase].
 * @property cost an instance of [GraphqlFixedCost].
 * @property promotion an instance of [PriceBase].
 * @property savings an instance of [GraphqlFixedSavings].
 */
@JsonClass(generateAdapter = true)
public data class GraphqlPriceProperties public constructor(
  @Json(name = "__typename") val typename: String,
  public val info: List<GraphqlPriceInfo>,
  override val scenario: String,
  override val soldBy: String,
  override val unit: String,
  override val mixAndMatchId: String?,
  val base: PriceBase?,
  val cost: GraphqlFixedCost?,
  val promotion: PriceBase?,
  val savings: GraphqlFixedSavings?,
) : Price {

  /**
   * savingsCode reads percentSaved, and savingsLabel below reads savingsQuantity.
   */
  override val savingsCode: String?
    get() = savings?.percentSaved
  override val savingsLabel: String?
    get() = savings?.savingsQuantity
  /**
   * This is null when there is no promotion or activeThrough() returns null. Start and end each
   * call activeThrough() separately.
   */
  override val promotionEnd: PriceDate?
    get() = promotion?.activeThrough()?.end
  override val savingsAmount: PriceMoney?
    get() = savings?.totalSavingsAmount
  override val costAmount: PriceMoney?
    get() = cost?.totalCost
  override val promotionStart: PriceDate?
    get() = promotion?.activeThrough()?.start
  override val costLabel: String?
    get() = cost?.purchaseQuantity
  /**
   * This is never null. When base is absent, a new DefaultPriceRule is built on each read, while
   * baseOrNull keeps the null.
   */
  override val baseOrDefault: PriceRule
    get() = base ?: DefaultPriceRule()
  /**
   * This exposes the same list as info, typed as PriceInfo.
   */
  override val infoList: List<PriceInfo>
    get() = info
  override val baseOrNull: PriceRule?
    get() = base
  override val promotionOrNull: PriceRule?
    get() = promotion
}
