package viewutil

import android.content.Context
import com.familydollar.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** "[start] – [end]", each date written with [formatter]. */
fun Context.formatDateRange(start: LocalDate, end: LocalDate, formatter: DateTimeFormatter): CharSequence =
    getString(R.string.date_range, formatter.format(start), formatter.format(end))
