package com.caltano.net.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Qualifier for a Date field whose JSON form is given to a tenth of a second.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class DateToTenthOfSecond
