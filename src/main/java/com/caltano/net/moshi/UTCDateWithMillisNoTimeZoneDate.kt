package com.caltano.net.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Qualifier for a UTC Date field whose JSON form has milliseconds and no time zone designator.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class UTCDateWithMillisNoTimeZoneDate
