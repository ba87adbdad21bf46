/*
 * Builds the row entirely in code: a vertical text column that takes the width left by the chevron
 * on its right. Callers set texts, color and action type after construction; the chevron shows
 * until setActionType hides it.
 */
package com.pq.prestoq.layouts

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A tappable row: a primary text, a secondary text below it (hidden when empty) and, for action
 * type 1, a chevron telling that the row opens another screen.
 */
class ActionableItem(context: Context) : LinearLayout(context) {
    private val texts = LinearLayout(context).apply { orientation = VERTICAL }
    private val primary = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
    private val secondary = TextView(context)
    private val chevron = TextView(context).apply { text = "›"; setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f) }

    init {
        orientation = HORIZONTAL
        isClickable = true
        isFocusable = true
        // 16 dp in pixels, truncated: at density 2.625 this is 42 px, at 1.5 it is 24.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        texts.addView(primary)
        texts.addView(secondary)
        // Width 0 with weight 1 makes the column fill what the chevron leaves, pushing the chevron
        // to the end.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(chevron)
    }

    fun setPrimaryText(text: String) {
        primary.text = text
    }

    fun setSecondaryText(text: String?) {
        secondary.text = text
        secondary.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setActionType(type: Int) {
        // Any type but 1, such as 0 or 2, hides the chevron and frees its space.
        chevron.visibility = if (type == 1) View.VISIBLE else View.GONE
    }

    fun setPrimaryTextColor(color: Int) {
        primary.setTextColor(color)
    }
}
