/*
 * Wraps context lookups for colors and screen size. dpToPx rounds half up: 10 dp at density 2.625
 * gives 26.25 + 0.5 = 26.75, truncated to 26.
 */
package ui

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import utils.screenDensity
import utils.screenWidthDp

object ContextColors {
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * Gives the same result as getColor.
     */
    fun resolveColor(context: Context, @ColorRes id: Int): Int = getColor(context, id)

    /** [dp] density-independent pixels in pixels on this screen. */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Pixels per dp of this screen. */
    fun screenDensity(context: Context): Float = context.screenDensity()

    /** The screen's width in dp. */
    fun screenSize(context: Context): Int = context.screenWidthDp()
}
