/*
 * Reads and edits the shopper's server-side shopping list over GraphQL, then turns each item into
 * a list row. Every operation goes through call, which adds the shopper's loyalty id to the
 * variables. That id comes from shopper(), which asks the loyalty source once and caches the
 * answer. All four operations select the same LIST fields under their root field, so every reply
 * parses with one ShoppingList adapter into the item list that the method returns.
 */
package com.caltano.fd.data.shoppinglist

import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import listitem.flyerType
import listmodel.ListItem
import listscreen.ListSource
import serialization.MoshiProvider
import shopping.ShoppingList

/**
 * The shopper's shopping list on the server, which keeps one list per loyalty account: the shopper is
 * named by the loyalty id of their card (asked of the server once). Each call blocks; run it off the main thread.
 */
class ShoppingListDataSource(
    private val client: GraphqlClient,
    private val loyalty: LoyaltyDataSource,
) : ListSource<ShoppingList.Item> {

    @Volatile
    private var loyaltyId: String? = null

    /**
     * Each operation returns the items that the reply holds under its root field; the mutations
     * return the list as it stands after the change.
     */
    override fun items() = call("ShoppingList", "shoppingList", SHOPPING_LIST, emptyMap())

    override fun add(name: String) = call("AddShoppingListItem", "addShoppingListItem", ADD, mapOf("name" to name))

    override fun setChecked(itemId: String, checked: Boolean) =
        call("CheckShoppingListItem", "checkShoppingListItem", CHECK, mapOf("itemId" to itemId, "checked" to checked))

    override fun remove(itemId: String) = call("RemoveShoppingListItem", "removeShoppingListItem", REMOVE, mapOf("itemId" to itemId))

    /**
     * A product wins over a flyer item, and an item with neither is a plain text row with its
     * name, or "" when the name is null. A flyer row's subtitle joins price and flyer name with "
     * · " and skips nulls: "2.99" and "Weekly" give "2.99 · Weekly", a missing price gives just
     * "Weekly", and both missing give "".
     */
    override fun toListItem(item: ShoppingList.Item): ListItem {
        val product = item.product
        val flyerItem = item.flyerItem
        return when {
            product != null -> ListItem(item.id, ListItem.PRODUCT, product.name, product.brand, null, item.checked, product)
            flyerItem != null -> ListItem(item.id, ListItem.flyerType(), flyerItem.name,
                listOfNotNull(flyerItem.price, flyerItem.flyerName).joinToString(" · "), flyerItem.imageUrl, item.checked)
            else -> ListItem(item.id, ListItem.TEXT, item.name.orEmpty(), null, null, item.checked)
        }
    }

    /**
     * Returns the cache, or blocks on the loyalty card and caches its id. If the fetch throws,
     * nothing is cached, so the next call tries again.
     */
    private fun shopper(): String = loyaltyId ?: loyalty.loyaltyCard().blockingGet().loyaltyId.also { loyaltyId = it }

    /**
     * name must match the operation name inside query, and field is the root field read from data.
     * Because the loyalty id is added last with +, it replaces any caller variable named
     * loyaltyId.
     */
    private fun call(name: String, field: String, query: String, variables: Map<String, Any>): List<ShoppingList.Item> {
        val document = MoshiGraphqlExecutableDocument(name, query, variables + ("loyaltyId" to shopper()))
        val data = client.data(document, Map::class.java)
        // Throws IllegalStateException when the field is missing or null, rather than returning an
        // empty list.
        return checkNotNull(MoshiProvider.moshi().adapter(ShoppingList::class.java).fromJsonValue(data[field])).items
    }

    private companion object {
        /**
         * The one selection set used after every root field below, so the query and the mutations
         * reply in the same shape.
         */
        const val LIST = """{ items { id checked name
    product { brand title id images { altText default use urls { density url } } tags { code id type value } eligibilities { eligibilityId } }
    flyerItem { id flyerId flyerName name price imageUrl } } }"""
        const val SHOPPING_LIST = "query ShoppingList(\$loyaltyId: String!) { shoppingList(loyaltyId: \$loyaltyId) $LIST }"
        const val ADD = "mutation AddShoppingListItem(\$loyaltyId: String!, \$name: String!) { addShoppingListItem(loyaltyId: \$loyaltyId, name: \$name) $LIST }"
        const val CHECK = "mutation CheckShoppingListItem(\$loyaltyId: String!, \$itemId: ID!, \$checked: Boolean!) { checkShoppingListItem(loyaltyId: \$loyaltyId, itemId: \$itemId, checked: \$checked) $LIST }"
        const val REMOVE = "mutation RemoveShoppingListItem(\$loyaltyId: String!, \$itemId: ID!) { removeShoppingListItem(loyaltyId: \$loyaltyId, itemId: \$itemId) $LIST }"
    }
}
