package com.caltano.net.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Qualifier for a Date field whose JSON form is a year-month-day date.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class YearMonthDayDate
