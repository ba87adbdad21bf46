/*
 * A price rule from the reply with an optional active period. The method form returns the same
 * value as the property.
 */
package pricing

import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveThrough

/**
 * A price rule as the reply sends it (a product's base price or its promotion): one of several
 * kinds, told apart by `__typename`, that holds for a span of dates.
 */
interface PriceBase : PriceRule {
    val activeThrough: GraphqlActiveThrough?

    fun activeThrough(): GraphqlActiveThrough? = activeThrough
}
