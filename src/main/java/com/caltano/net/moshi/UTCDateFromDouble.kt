package com.caltano.net.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Qualifier for a UTC Date field whose JSON form is a Double.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class UTCDateFromDouble
