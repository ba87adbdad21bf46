/*
 * A RecyclerView adapter over a replaceable product list. Each bind hands the tap callback to the
 * holder, lets the screen adjust the holder, and then renders it.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import holders.ComposeCellHolder
import holders.ProductHolder
import products.Product

/**
 * The cells of a product list: the kind of holder per product is the subclass's; the list's screen
 * sets each cell's parts ([onBind]) and gets its taps ([onClick]).
 */
abstract class ProductListAdapter : RecyclerView.Adapter<ComposeCellHolder<Product>>() {
    var products: List<Product> = emptyList()
        set(value) {
            field = value
            // Assigning any new list redraws every cell, because no item-level diffing is done.
            notifyDataSetChanged()
        }

    var onBind: (Product, ProductHolder<Product>) -> Unit = { _, _ -> }
    var onClick: (Product) -> Unit = {}

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ComposeCellHolder<Product>, position: Int) {
        val product = products[position]
        // The holder's bind and the screen's onBind both run before render, so render sees the
        // parts that both of them set.
        holder.bind(product, onClick)
        onBind(product, holder)
        holder.render()
    }
}
