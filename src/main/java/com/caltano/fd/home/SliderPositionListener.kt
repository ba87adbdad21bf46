package com.caltano.fd.home

import com.caltano.fd.views.TextSliderLayoutManager

/**
 * This is the position listener that notifies us of text slider changes.
 */
class SliderPositionListener(private val activity: FDHomeActivity) : TextSliderLayoutManager.PositionListener {
    /**
     * When a position has been changed, then we notify the index adapter of this change.
     *
     * @param position represents the new selected position.
     */
    override fun onPositionChanged(position: Int) {
        // The slider position is passed unchanged, so the slider and index adapter must share
        // position numbering.
        activity.categoryIndexAdapter.selectPosition(position)
    }
}
