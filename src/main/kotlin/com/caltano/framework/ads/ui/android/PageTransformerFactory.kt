/*
 * Makes the carousel page transformer. It shrinks pages linearly with their distance from the
 * centre and, from Lollipop on, lowers their elevation with that distance too.
 */
package com.caltano.framework.ads.ui.android

import android.os.Build
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** The page transformers of ad carousels. */
object PageTransformerFactory {
    private const val SIDE_SCALE = 0.9f

    /**
     * Pages shrink as they leave the centre (to [SIDE_SCALE] one page away); from Lollipop on, the
     * centred page is also raised above its neighbours.
     */
    fun create(sdk: Int): ViewPager2.PageTransformer = ViewPager2.PageTransformer { page: View, position: Float ->
        val distance = abs(position).coerceAtMost(1f)
        // Distance is capped at 1, so farther pages stay at 0.9; half a page off gives 1 - 0.1 ×
        // 0.5 = 0.95.
        val scale = 1f - (1f - SIDE_SCALE) * distance
        page.scaleX = scale
        page.scaleY = scale
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // The centred page sits at translationZ 0 and its neighbours go down to -1, so the
            // centre draws on top.
            page.translationZ = -distance
        }
    }
}
