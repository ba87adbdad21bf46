/*
 * Shows the home store's flyers in a RecyclerView built in code, with one row per flyer and then
 * one store-search row. onStart loads the flyers for the stored store id and swaps in new rows on
 * the main thread, and onStop clears the load. Subclasses decide what a flyer tap and the search
 * button do.
 */
package landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.data.ads.AdDataSource
import com.pq.prestoq.data.network.FlippFlyerInfo
import com.pq.prestoq.databinding.ItemFdDealsFlyerBinding
import com.pq.prestoq.databinding.ItemFdFlyersStoreSelectorBinding
import flyerlist.FlyerListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lib.common.getStoreId
import org.koin.android.ext.android.inject
import rx.addTo
import stores.Store

/**
 * The other weekly-ad version: the flyers of the home store, each a [FlyerListItem.FlyerRow]
 * ([showFlyer] on a tap), then "search stores" ([onStoreSelected] with no store).
 */
abstract class BaseFlyerLandingFragment : fragments.BaseFragment() {

    /**
     * Resolved lazily by Koin on first use.
     */
    private val adDataSource: AdDataSource by inject()
    private val loads = CompositeDisposable()
    /**
     * Read by the adapter and replaced whole on each load, after which the adapter is told that
     * everything changed.
     */
    private var rows: List<FlyerListItem.FlyerRow> = emptyList()
    private val adapter = RowsAdapter()

    abstract fun showFlyer(flyer: FlyerListItem.FlyerRow)

    abstract fun onStoreSelected(store: Store?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BaseFlyerLandingFragment.adapter
        }

    override fun onStart() {
        super.onStart()
        // Without a stored store id nothing loads, and the list shows only the search row.
        val storeId = requireContext().getStoreId() ?: return
        // observeOn moves results to the main thread, where rows and the adapter may be touched; a
        // failed load empties rows and leaves just the search row.
        adDataSource.flyers(storeId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ flyers ->
                rows = flyers.map { FlyerListItem.FlyerRow(it.toFlyer(), getScreenName()) }
                adapter.notifyDataSetChanged()
            }, { rows = emptyList(); adapter.notifyDataSetChanged() })
            .addTo(loads)
    }

    override fun onStop() {
        // clear rather than dispose, so the loads that the next onStart adds still run.
        loads.clear()
        super.onStop()
    }

    private fun FlippFlyerInfo.toFlyer() = FlyerListItem.Flyer(id, displayName, name, externalDisplayName)

    private inner class RowsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // One more than the flyers, for the trailing search row: with 2 flyers, positions 0 and 1
        // are flyers and position 2 is the search row.
        override fun getItemCount() = rows.size + 1

        // View type 0 is a flyer row and 1 is the search row, which is what onCreateViewHolder
        // inflates by.
        override fun getItemViewType(position: Int) = if (position < rows.size) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = if (viewType == 0) ItemFdDealsFlyerBinding.inflate(inflater, parent, false).root
            else ItemFdFlyersStoreSelectorBinding.inflate(inflater, parent, false).root
            // Holders are anonymous and keep no binding, so onBindViewHolder binds the view again
            // each time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position < rows.size) {
                val row = rows[position]
                // Only the flyer's name is shown, and a tap hands the whole row to showFlyer.
                ItemFdDealsFlyerBinding.bind(holder.itemView).flippFlyerName.text = row.flyer.name
                holder.itemView.setOnClickListener { showFlyer(row) }
            } else {
                // Passing null means that no store was chosen here.
                ItemFdFlyersStoreSelectorBinding.bind(holder.itemView).storeSelectorSearchStoresButton
                    .setOnClickListener { onStoreSelected(null) }
            }
        }
    }
}
