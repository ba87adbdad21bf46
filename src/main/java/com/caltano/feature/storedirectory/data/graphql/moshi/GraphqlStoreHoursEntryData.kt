package com.caltano.feature.storedirectory.data.graphql.moshi

import java.time.DayOfWeek

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import domain.StoreHoursEntry

/**
 * Data class representing a hours entry as delivered in GraphQL.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreHoursEntryData(
  @Json(name = "day")
  override val dayOfWeek: DayOfWeek,

  @Json(name = "hours")
  override val hoursInDay: List<GraphqlStoreHoursOfDayData>
) : StoreHoursEntry
