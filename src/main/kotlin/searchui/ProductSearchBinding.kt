/*
 * Inflates the product search layout and holds its search field, empty-results text and results
 * list.
 */
package searchui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R

class ProductSearchBinding private constructor(
    val root: View,
    val searchInput: EditText,
    val searchEmptyText: TextView,
    val resultsContainer: RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ProductSearchBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProductSearchBinding {
            // The parent only lends layout params here; attaching, when asked for, is done by
            // addView afterwards.
            val root = inflater.inflate(R.layout.product_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each view is looked up by id and asserted non-null, so a layout missing one of these ids
         * throws NullPointerException at bind.
         */
        fun bind(view: View) = ProductSearchBinding(
            view,
            view.findViewById<EditText>(R.id.searchInput)!!,
            view.findViewById<TextView>(R.id.searchEmptyText)!!,
            view.findViewById<RecyclerView>(R.id.resultsContainer)!!,
        )
    }
}
