package com.caltano.fd.home

import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.caltano.fd.views.TextSliderAdapter

/**
 * Selection listener that scrolls the recycler view and passes selected items to the presenter.
 */
class SiteIdSelectionListener(
        private val recyclerView: RecyclerView,
        private val activity: FDHomeActivity
) : TextSliderAdapter.ItemSelectionListener<HomeContract.SiteOption> {
    /**
     * Scrolls the list to the given position.
     *
     * @param position represents the index position chosen from the list.
     */
    override fun onPositionChanged(position: Int) {
        // Position is handed to smoothScrollToPosition as is; the chosen item is reported
        // separately through onItemSelected.
        recyclerView.smoothScrollToPosition(position)
    }

    /**
     * Passes the selected item to the presenter together with the ads site id.
     *
     * @param value is the current site option selected or scrolled.
     */
    override fun onItemSelected(value: HomeContract.SiteOption) {
        // The ads site id comes from a string resource, not the option; only the option's id
        // varies per selection.
        activity.presenter.onSiteOptionSelected(
                activity.getString(R.string.swiftly_ads_site_id),
                value.id
        )
    }
}
