/*
 * Holds one open/close pair as java.time values read from JSON, and exposes kotlinx.datetime
 * copies through the StoreHoursOfDay interface.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import kotlinx.datetime.toKotlinLocalTime

import java.time.LocalTime

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import domain.StoreHoursOfDay

/**
 * Data class representing hours of a day as delivered in GraphQL.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreHoursOfDayData(
  @Json(name = "open")
  val jtOpen: LocalTime,

  @Json(name = "close")
  val jtClose: LocalTime
) : StoreHoursOfDay {

  /**
   * Computed from jtOpen at construction and marked transient, so the generated adapter neither
   * reads nor writes it.
   */
  @Transient
  override val openTimeWrapper: kotlinx.datetime.LocalTime = jtOpen.toKotlinLocalTime()

  @Transient
  override val closeTimeWrapper: kotlinx.datetime.LocalTime = jtClose.toKotlinLocalTime()
}
