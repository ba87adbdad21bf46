/*
 * Holds a span's open and close times as kotlinx.datetime local times.
 */
package domain

import kotlinx.datetime.LocalTime

/** One opening span of a day. */
interface StoreHoursOfDay {
    val openTimeWrapper: LocalTime
    val closeTimeWrapper: LocalTime
}
