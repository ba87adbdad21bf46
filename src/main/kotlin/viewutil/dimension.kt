package viewutil

import android.content.Context
import android.util.TypedValue

/** [dp] density-independent pixels in pixels. */
fun Context.dimension(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
