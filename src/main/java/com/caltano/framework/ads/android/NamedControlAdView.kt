/*
 * A RelativeLayout showing one of four control kinds, chosen by an integer view type, each with
 * its own title label. The type comes from the XML `type` attribute at construction, or from
 * bindAd, which maps the placement's control string through viewTypeOf. setType swaps between the
 * rewards layout and the default layout whenever type 3 is entered or left, then refreshes the
 * title. A click goes first to the registered OnControlClickListener, and falls back to handling
 * by type unless it returns true. Attaching to a window logs an impression once a placement is
 * bound.
 */
package com.caltano.framework.ads.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caltano.framework.domain.ads.AdPlacementWrapper
import com.caltano.framework.domain.ads.NamedControlAdPlacement
import shared.telemetry.core.logging.logError
import ui.setOnDebouncedClickListener as setDebouncedClickListener

/* specialized view for rendering "named" ads controls -- e.g., "view all offers",
 * "view all categories" or the rewards preview
 */
class NamedControlAdView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by bindAd; while it is null, attaching logs no impression.
     */
    private var adPlacement: AdPlacementWrapper? = null
    private var clickListener: OnControlClickListener? = null
    /**
     * 0 means no type; 1, 2 and 3 match the offers, categories and rewards preview labels in
     * getTypeLabel.
     */
    var viewType = 0
        private set
    var adLoggingDelegate = AdLoggingDelegate()

    /**
     * Type 0 yields an empty string, so the title stays visible but blank.
     */
    private fun getTypeLabel(type: Int): String {
        return when (type) {
            0 -> ""
            1 -> context.getString(R.string.swiftly_ads_view_all_offers_item_label)
            2 -> context.getString(R.string.swiftly_ads_view_all_categories_item_label)
            3 -> context.getString(R.string.swiftly_ads_available_rewards_preview_label)
            else ->
                throw IllegalArgumentException("unknown view type: $type")
        }
    }

    private fun setTitle(title: String?) {
        findViewById<TextView>(R.id.offerTitle)?.run {
            when {
                // INVISIBLE keeps the title's space in the layout, unlike the GONE used by
                // setTagText.
                title == null -> visibility = View.INVISIBLE
                title != null -> {
                    visibility = View.VISIBLE
                    text = title
                }
            }
        }
    }

    fun bindAd(adPlacementWrapper: AdPlacementWrapper) {
        val placement = adPlacementWrapper.getPlacement()
        // require throws IllegalArgumentException before any field changes, so a rejected wrapper
        // keeps the previous placement.
        require(placement is NamedControlAdPlacement) { "Can only render named control ads" }
        adPlacement = adPlacementWrapper
        // For example, control "ViewAllCoupons" maps to 1 and shows the view all offers label.
        setType(viewTypeOf(placement.getControl()))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adPlacement?.let {
            // Runs on every attach, so a view that is detached and reattached logs another
            // impression.
            adLoggingDelegate.logImpression(context, it, null)
        }
    }

    fun setClickListener(clickListener: OnControlClickListener) {
        this.clickListener = clickListener
    }

    interface OnControlClickListener {
        /**
         * Called when the ad view is clicked/tapped.
         *
         * @return true if the click was handled; false to let the view apply the default
         * handling for its view type
         */
        fun onControlClicked(viewType: Int): Boolean
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        val a = context.theme.obtainStyledAttributes(attrs,
                R.styleable.NamedControlAdView,
                0, 0)
        try {
            // Falls back to 0 when the attribute is absent.
            val newViewType = a.getInt(R.styleable.NamedControlAdView_type, 0)
            if (newViewType == 3) {
                inflate(context, R.layout.swiftly_ads_rewards_named_control_layout, this)
            } else {
                inflate(context, R.layout.default_named_control_view, this)
            }
            // setTitle looks up offerTitle, so a layout has to be inflated before this call.
            setType(newViewType)
        } finally {
            // Recycled in finally, so the TypedArray is released even if inflation throws.
            a.recycle()
        }
        setDebouncedClickListener {
            // Both a missing listener (null) and a false result fall through to the default
            // handling below.
            if (clickListener?.onControlClicked(viewType) != true) {
                // Types outside 0–3 match no branch, so the click does nothing.
                when (viewType) {
                    0 -> {
                        logError(
                                "missing NamedOfferAdView click handling",
                                map = mapOf("reason" to "type never set"))
                    }
                    1 -> {
                        openAllOffers(context)
                    }
                    2 -> {
                        openAllCategories(context)
                    }
                    3 -> {
                        logError(
                                "missing NamedOfferAdView click handling",
                                map = mapOf("reason" to "rewards preview type not handled"))
                    }
                }
            }
        }
    }


    fun setTagText(newTag: String?) {
        findViewById<TextView>(R.id.offerTag)?.run {
            when {
                // GONE removes the tag from the layout entirely.
                newTag == null ->
                    visibility = View.GONE
                else -> {
                    visibility = View.VISIBLE
                    text = newTag
                }
            }
        }
    }

    fun setType(newViewType: Int) {
        val old = viewType
        viewType = newViewType
        // the rewards type uses its own layout, so swap the inflated layout when switching to or from it
        if (viewType == 3 && old != 3) {
            removeAllViews()
            inflate(context, R.layout.swiftly_ads_rewards_named_control_layout, this)
        } else if (viewType != 3 && old == 3) {
            removeAllViews()
            inflate(context, R.layout.default_named_control_view, this)
        }
        setTitle(getTypeLabel(viewType))
    }

    companion object {
        /**
         * "ViewAllCategories" gives 2; any string other than the two named controls gives 3, the
         * rewards preview.
         */
        fun viewTypeOf(control: String): Int {
            return when (control) {
                "ViewAllCategories" -> 2
                "ViewAllCoupons" -> 1
                else -> 3
            }
        }
    }
}
