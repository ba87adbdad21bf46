/*
 * The states a cart can be in.
 */
package com.caltano.feature.ordering.data.net

/**
 * The state of a cart, as its JSON name; any other value fails parsing.
 */
enum class CartState {
    OPEN,
    LOCKED,
    SUBMITTED,
    CANCELLED,
}
