package dm

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import ui.ContextColors

/** [dp] density-independent pixels in pixels on this screen. */
fun Context.dpToPx(dp: Int): Int = ContextColors.dpToPx(this, dp)

/** The drawable that [attributes] gives at [index], else the drawable [defaultRes]; null when that is -1. */
fun getDrawable(attributes: TypedArray, context: Context, index: Int, defaultRes: Int): Drawable? =
    attributes.getDrawable(index) ?: defaultRes.takeIf { it != -1 }?.let { ContextCompat.getDrawable(context, it) }
