/*
 * Small view helpers: adding several views at once, a store-hours range string and a resource
 * colour.
 */
package uiutils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.familydollar.R

/**
 * Appended in argument order after any existing children.
 */
fun ViewGroup.addViews(vararg views: View) = views.forEach { addView(it) }

/** "start – end". */
fun formatRange(context: Context, start: String, end: String): String = context.getString(R.string.store_hours_range, start, end)

fun resolveColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
