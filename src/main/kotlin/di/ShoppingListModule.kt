/*
 * A Koin module binding one list view model, built on a shopping list data source that wraps a
 * loyalty data source.
 */
package di

import com.caltano.fd.data.loyalty.LoyaltyDataSource
import com.caltano.fd.data.shoppinglist.ShoppingListDataSource
import listscreen.ListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import shopping.ShoppingList

/** The shopping list: the list screen's one view model, on the shopper's list on the server. */
val shoppingListModule = module {
    // Both data sources are created here rather than injected, so each view model gets its own
    // instances.
    viewModel<ListViewModel<*>> { ListViewModel<ShoppingList.Item>(ShoppingListDataSource(get(), LoyaltyDataSource(get()))) }
}
