package shopping

import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSummary

/** A shopper's shopping list, as the server keeps it. */
class ShoppingList(val items: List<Item>) {

    /** An entry of the list: a [product], an item of a weekly-ad flyer ([flyerItem]), or a [name] the shopper typed. */
    class Item(
        val id: String,
        val checked: Boolean,
        val name: String?,
        val product: GraphqlProductSummary?,
        val flyerItem: FlyerItem?,
    )

    /** An item of the flyer [flyerId] (named [flyerName]) at the [price] it shows. */
    class FlyerItem(
        val id: String,
        val flyerId: String,
        val flyerName: String,
        val name: String,
        val price: String?,
        val imageUrl: String?,
    )
}
