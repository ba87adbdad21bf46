package com.shared.ui

/** The value with its sign flipped. */
fun negate(value: Float): Float = -value
