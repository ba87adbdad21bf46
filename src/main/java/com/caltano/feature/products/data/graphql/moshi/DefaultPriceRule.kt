package com.caltano.feature.products.data.graphql.moshi

import pricing.PriceRule

/**
 * The price rule of a price that names no base rule.
 */
class DefaultPriceRule : PriceRule
