package common.json.annotations

import com.squareup.moshi.JsonQualifier

/**
 * Qualifier for a Date field whose JSON form is an ISO-8601 date-time in UTC.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class UTC
