package ui

import android.content.Context
import com.familydollar.R
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** "Last updated <date, time>" in the device's format. */
fun Context.formatLastUpdated(time: ZonedDateTime): String =
    getString(R.string.wallet_last_updated, time.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)))
