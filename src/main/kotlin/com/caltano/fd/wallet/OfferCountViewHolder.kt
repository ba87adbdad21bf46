/*
 * Binds a count into the offers-count row's text. A count of exactly 1 takes the fixed singular
 * string; 0, 2 or more are filled into coupons_count, so 5 gives that string with 5.
 */
package com.caltano.fd.wallet

import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.pq.prestoq.databinding.OffersCountBinding

/** The row that tells how many offers the list holds. */
class OfferCountViewHolder(private val binding: OffersCountBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(count: Int) {
        val resources = itemView.resources
        binding.offersCountText.text =
            if (count == 1) resources.getString(R.string.coupon_count_singular) else resources.getString(R.string.coupons_count, count)
    }
}
