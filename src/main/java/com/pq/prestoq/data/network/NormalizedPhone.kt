package com.pq.prestoq.data.network

/** The digits of a phone number, without its punctuation and spaces. */
fun String.normalizedPhone(): String = filter { it.isDigit() }
