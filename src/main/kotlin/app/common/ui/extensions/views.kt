/*
 * Small view helpers: hiding a view while keeping its space, setting up a vertical list, and a
 * localized date-range string.
 */
package app.common.ui.extensions

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import java.text.SimpleDateFormat
import java.util.Date
import viewutil.addSpacing

/**
 * INVISIBLE keeps the view's space in the layout, unlike GONE.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Lays the list out vertically, with [spacing] pixels between its items. */
fun RecyclerView.initVertList(spacing: Int = 0) {
    // Vertical and not reversed, so item 0 sits at the top.
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    // Spacing is added after the layout manager is set; the default 0 adds none.
    addSpacing(spacing)
}

/** "[start] – [end]", each date written with [format]. */
fun Context.formatDateRange(start: Date, end: Date, format: SimpleDateFormat): CharSequence =
    getString(R.string.date_range, format.format(start), format.format(end))
