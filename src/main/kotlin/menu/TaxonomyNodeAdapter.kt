/*
 * Feeds the top nodes of a taxonomy to a RecyclerView: setTaxonomy keeps only nodes with no parent
 * inside the same graph and redraws every row, and each bind picks an icon, fills the name and
 * wires the tap to the callback.
 */
package menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.data.model.Category
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import com.pq.prestoq.databinding.ItemFdCategoryBinding
import helpers.ui.loadUrl
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomyNode

/** The rows of a category menu: the top nodes of a taxonomy (icon, name); a tap gives the node to [onNodeClicked]. */
class TaxonomyNodeAdapter(private val onNodeClicked: (GraphqlTaxonomyNode) -> Unit) : RecyclerView.Adapter<TaxonomyNodeAdapter.Holder>() {

    private var nodes: List<GraphqlTaxonomyNode> = emptyList()

    /** Shows the nodes of [taxonomy] that have no parent in it, in its order. */
    fun setTaxonomy(taxonomy: GraphqlTaxonomy) {
        // A set makes each parent lookup constant-time.
        val ids = taxonomy.graph.map { it.id }.toSet()
        // A node whose parents all lie outside the graph still counts as top-level: for A, B
        // (parent A) and C (parent X, not in the graph) the menu shows A and C.
        nodes = taxonomy.graph.filter { node -> node.parents.none { it in ids } }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = nodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemFdCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val node = nodes[position]
        // Prefers the default image, else the first; with no images the URL and alt text are null,
        // and only the chosen image's first file gives the URL.
        val icon = node.images.firstOrNull { it.isDefault } ?: node.images.firstOrNull()
        holder.binding.categoryIcon.loadUrl(Category(node.id, node.displayName, icon?.imageFiles?.firstOrNull()?.url, icon?.altText), true)
        holder.binding.categoryIcon.contentDescription = icon?.altText
        holder.binding.categoryTitle.text = node.displayName
        // The listener captures this node and is set again on each bind, so a recycled row taps
        // its current node.
        holder.binding.root.setOnClickListener { onNodeClicked(node) }
    }

    class Holder(val binding: ItemFdCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
