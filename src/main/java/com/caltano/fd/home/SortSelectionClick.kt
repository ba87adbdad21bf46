package com.caltano.fd.home

import android.view.View
import com.familydollar.R
import com.pq.prestoq.databinding.SortLayoutBinding

/**
 * Click that applies the sort order chosen in the sort layout's radio group.
 */
internal class SortSelectionClick(
        private val binding: SortLayoutBinding,
        private val activity: FDHomeActivity,
        private val sortType: Int
) : (View) -> Unit {
    /**
     * Maps the checked radio button to a sort key and hands it to the presenter.
     *
     * @param view is the clicked view from the dialog.
     */
    override fun invoke(view: View) {
        val radioGroup = binding.sortLayoutRadioGroup
        // Any checked id not listed here, including no button checked (-1), falls back to
        // TopDeals.
        val selectionType = when (radioGroup.checkedRadioButtonId) {
            R.id.sortLayoutRadioButtonDescendingPopularity -> "MostClipped"
            R.id.sortLayoutRadioButtonDescendingValue -> "MostSavings"
            R.id.sortLayoutRadioButtonAscendingExpiration -> "ExpiresSoon"
            R.id.sortLayoutRadioButtonDescendingCreationDate -> "NewestFirst"
            else -> "TopDeals"
        }
        when {
            (sortType == 3) -> {
                // A sort type of 3 routes the same key to sortMyOffers; every other value goes to
                // sortOffers.
                activity.presenter.sortMyOffers(selectionType)
            }
            (sortType != 3) -> {
                activity.presenter.sortOffers(selectionType)
            }
        }
    }
}
