/*
 * Serializable ListCollectionAd carrying identifiers, type, version, title, subtitle, size in
 * points and its placements.
 */
package com.caltano.framework.ads.data.kxs

import ads.ListCollectionAd
import ads.ListCollectionPlacement
import kotlinx.serialization.Serializable

/**
 * The placement elements are interface-typed, so kotlinx serialization handles them
 * polymorphically and needs their concrete classes registered.
 */
@Serializable
data class KtListCollectionAdData(
  override val adId: String,
  override val adImpressionId: String,
  override val type: String,
  override val version: String,
  override val placements: List<ListCollectionPlacement>,
  override val subtitle: String,
  override val title: String,
  override val heightInPoints: Int,
  override val widthInPoints: Int,
) : ListCollectionAd
