package lib.data.json.time

/** A calendar date read from JSON (the date part of an ISO-8601 date or date-time). */
data class LocalDate(val value: java.time.LocalDate) : java.io.Serializable
