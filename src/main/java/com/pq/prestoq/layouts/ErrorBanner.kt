/*
 * A red error strip that shows one of two messages: a no-connection notice with a pull-to-refresh
 * hint, or a count of failed offer claims with a retry icon. The layout is inflated into this view
 * when it is built. Each show method rewrites the title, subtitle and icon together and sets
 * state, so a caller can read state to tell which message is on screen.
 */
package com.pq.prestoq.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.familydollar.R
import extensions.getColorCompat
import extensions.getDrawableCompat
import viewutil.hide
import viewutil.show
import ta.ErrorBannerBinding

class ErrorBanner : ConstraintLayout {

    // 1 while the no-connection message is shown, 0 for offer claim errors
    var state: Int = 0
        private set

    private val binding: ErrorBannerBinding

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        binding = ErrorBannerBinding.inflate(inflater, this)

        setBackgroundColor(context.getColorCompat(R.color.swiftly_standard_error))
    }

    fun showNoConnection() {
        binding.collapsingToolbarErrorBannerTitle.text = context.getString(R.string.no_internet_connectivity)
        // The subtitle is shown again here because setClaimsErrors hides it.
        binding.collapsingToolbarErrorBannerSubtitle.show()
        binding.collapsingToolbarErrorBannerSubtitle.text = context.getString(R.string.pull_to_refresh)
        binding.collapsingToolbarErrorBannerIcon.setImageDrawable(context.getDrawableCompat(R.drawable.ic_not_connected))
        state = 1
    }

    fun setClaimsErrors(claimFailures: Int) {
        // Only a count of exactly 1 gets the singular text; any other value, including 0, uses the
        // plural format with the count filled in, so 3 gives the plural text with 3.
        binding.collapsingToolbarErrorBannerTitle.text = when (claimFailures) {
            1 -> context.getString(R.string.failed_offer_claim_single)
            else -> context.getString(R.string.failed_offer_claim_multiple, claimFailures)
        }
        binding.collapsingToolbarErrorBannerSubtitle.hide()
        binding.collapsingToolbarErrorBannerIcon.setImageDrawable(context.getDrawableCompat(R.drawable.ic_retry))
        state = 0
    }
}
