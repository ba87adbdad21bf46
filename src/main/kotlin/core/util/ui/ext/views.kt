/*
 * Collects view, intent and resource helpers that wrap platform calls in one-line extensions.
 */
package core.util.ui.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/** Whether the view shows (the hours' expanded state). */
fun View.isExpanded(): Boolean = visibility == View.VISIBLE

fun View.onClick(listener: (View) -> Unit) = setOnClickListener(listener)

/** Starts the activity; with none to handle it, tells the shopper that [action] is not available. */
fun Intent.safeStartActivity(context: Context, action: String) {
    // Only ActivityNotFoundException is caught; the toast shows action itself as its text.
    try {
        context.startActivity(this)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, action, Toast.LENGTH_SHORT).show()
    }
}

fun RecyclerView.setNestedScrolling(enabled: Boolean) = ViewCompat.setNestedScrollingEnabled(this, enabled)

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))

/** The drawable drawn on a bitmap of its own size. */
fun Resources.bitmapFromDrawable(@DrawableRes id: Int): Bitmap {
    // checkNotNull throws IllegalStateException when the drawable cannot be loaded.
    val drawable = checkNotNull(ResourcesCompat.getDrawable(this, id, null))
    // Drawables without an intrinsic size report -1 and createBitmap rejects sizes below 1, so a
    // ColorDrawable becomes a 1x1 bitmap of its color.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Bounds cover the whole bitmap so the drawable fills it instead of drawing into its default
    // empty bounds.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
