/*
 * View and context helpers shared by screens: visibility shortcuts, a debounced click, dp-to-pixel
 * conversion, a localized updated time and the home store id.
 */
package app.shared.util.android

import android.content.Context
import android.view.View
import ui.setOnDebouncedClickListener
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import lib.common.getStoreId
import kotlin.math.roundToInt

/**
 * GONE frees the view's space in the layout, unlike INVISIBLE.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** A click listener that ignores quick repeats. */
fun View.onThrottledClick(action: () -> Unit) = setOnDebouncedClickListener(action = action)

/**
 * Multiplies by the screen density and rounds to the nearest pixel: 8 at density 2.625 gives 21.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

/** "Updated <date, time>" in the device's format. */
fun formatDateTime(context: Context, time: ZonedDateTime): String =
    context.getString(com.familydollar.R.string.claimed_offers_updated, time.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)))

/** The shopper's home store (the one setting every screen reads). */
fun storeId(context: Context): String? = context.getStoreId()
