package lib.toolkit.util

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** These epoch milliseconds as a UTC date-time. */
fun Long.toOffsetDateTime(): OffsetDateTime = OffsetDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneOffset.UTC)
