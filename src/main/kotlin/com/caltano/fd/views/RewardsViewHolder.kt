/*
 * Binds the rewards tile: the count text is a formatted string holding the list size, and the
 * click listener is replaced on every bind, so a tap hands over the list bound last.
 */
package com.caltano.fd.views

import com.familydollar.R
import com.pq.prestoq.databinding.ItemFdWalletSmartSpinBinding

/** The issued-rewards tile: how many rewards are ready; a tap hands them to the [listener]. */
class RewardsViewHolder(
    private val binding: ItemFdWalletSmartSpinBinding,
    private val listener: Listener,
) {
    interface Listener {
        fun onIssuedRewards(issuedRewards: List<String>)
    }

    fun bind(rewards: List<String>) {
        binding.fdRewardsCount.text =
            binding.root.resources.getString(R.string.fd_deals_rewards_count, rewards.size)
        binding.layoutFdRewards.setOnClickListener { listener.onIssuedRewards(rewards) }
    }
}
