/*
 * Adds views to a row in argument order and formats a store's hours as a localized range.
 */
package core.base.ui.extensions

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.familydollar.R
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

fun LinearLayout.addAll(vararg views: View) = views.forEach { addView(it) }

/** "9:00 AM – 9:00 PM", in the device's locale. */
fun formatHours(context: Context, opensAt: LocalTime, closesAt: LocalTime): String {
    val format = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(context.resources.configuration.locale)
    // Times print as given, so 22:00 to 02:00 shows as 10:00 PM – 2:00 AM in en-US.
    return context.getString(R.string.store_hours_range, format.format(opensAt), format.format(closesAt))
}
