package server

import java.util.UUID
import java.util.WeakHashMap

/**
 * The shoppers' shopping lists, by the loyalty id the app sends (`loyaltyId`): each starts as
 * `data/shoppinglists.json` holds it (empty for a shopper it does not name) and is kept in memory.
 * `ShoppingList` reads it; `AddShoppingListItem(name)`, `CheckShoppingListItem(itemId, checked)` and
 * `RemoveShoppingListItem(itemId)` change it. Each answers with the whole list, its products and flyer
 * items filled in from products.json and flyeritems.json.
 */
private val lists = WeakHashMap<BackendStandIn, MutableMap<String, MutableList<MutableMap<String, Any?>>>>()

private fun BackendStandIn.shoppingListOf(loyaltyId: String): MutableList<MutableMap<String, Any?>> = synchronized(lists) {
    lists.getOrPut(this) { mutableMapOf() }.getOrPut(loyaltyId) {
        val start = list(dataDir, "shoppinglists").find { it["loyaltyId"] == loyaltyId }?.get("items") as List<*>?
        start.orEmpty().map { HashMap(it as Map<String, Any?>) }.toMutableList()
    }
}

internal fun BackendStandIn.shoppingList(variables: Map<String, Any?>): Map<String, Any> =
    answer(variables, "shoppingList") { null }

internal fun BackendStandIn.addShoppingListItem(variables: Map<String, Any?>): Map<String, Any> =
    answer(variables, "addShoppingListItem") { items ->
        val name = (variables["name"] as String?)?.trim().orEmpty()
        if (name.isEmpty()) "An item needs a name"
        else null.also { items += hashMapOf("id" to "sl-${UUID.randomUUID()}", "checked" to false, "name" to name) }
    }

internal fun BackendStandIn.checkShoppingListItem(variables: Map<String, Any?>): Map<String, Any> =
    answer(variables, "checkShoppingListItem") { items ->
        val item = items.find { it["id"] == variables["itemId"] }
        if (item == null) "No item ${variables["itemId"]}" else null.also { item["checked"] = variables["checked"] == true }
    }

internal fun BackendStandIn.removeShoppingListItem(variables: Map<String, Any?>): Map<String, Any> =
    answer(variables, "removeShoppingListItem") { items ->
        if (items.removeAll { it["id"] == variables["itemId"] }) null else "No item ${variables["itemId"]}"
    }

/** Applies [change] to the shopper's list (it answers an error message, or null) and answers the list as [field]. */
private fun BackendStandIn.answer(
    variables: Map<String, Any?>,
    field: String,
    change: (MutableList<MutableMap<String, Any?>>) -> String?,
): Map<String, Any> {
    val loyaltyId = variables["loyaltyId"] as String? ?: return errors("No shopper (loyaltyId)", field)
    val items = shoppingListOf(loyaltyId)
    synchronized(items) { change(items)?.let { return errors(it, field) } }
    val products = list(dataDir, "products")
    val flyerItems = list(dataDir, "flyeritems")
    val answered = items.map { item ->
        val product = products.find { it["id"] == item["productId"] }?.let { product ->
            mapOf("brand" to product["brand"], "title" to product["name"], "images" to product["images"], "id" to product["id"],
                "tags" to product["tags"], "eligibilities" to product["eligibilities"])
        }
        val flyerItem = flyerItems.find { it["id"] == item["flyerItemId"] }?.let { flyerItem ->
            flyerItem + ("flyerName" to flyers.find { it["id"] == flyerItem["flyerId"] }?.get("name"))
        }
        mapOf("id" to item["id"], "checked" to item["checked"], "name" to item["name"], "product" to product, "flyerItem" to flyerItem)
    }
    return mapOf("data" to mapOf(field to mapOf("items" to answered)))
}
