package core.json.date

import com.squareup.moshi.JsonQualifier

/**
 * Qualifier for a Date field that the ordering server writes as an ISO-8601 date-time.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class FireDate
