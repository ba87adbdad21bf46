/*
 * Known payment processors for stored payment methods.
 */
package com.caltano.feature.ordering.data.net

/**
 * Who processes a stored payment method, as its JSON name; any other value fails parsing.
 */
enum class PaymentProvider {
    BRAINTREE,
    STRIPE,
}
