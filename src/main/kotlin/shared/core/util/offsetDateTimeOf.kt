package shared.core.util

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** The UTC date-time of [epochMillis] (milliseconds since the epoch). */
fun offsetDateTimeOf(epochMillis: Long): OffsetDateTime = Instant.ofEpochMilli(epochMillis).atOffset(ZoneOffset.UTC)
