package com.shared.model.time

/** A point in time, as the ordering server writes it (ISO-8601 with an offset or `Z`). */
data class Instant(val value: java.time.Instant)
