/*
 * Shows the store's hours as one row per weekday, with a bold day name on the left and that day's
 * hours, or a closed label, on the right. The constructor reads colors, spacing and text size from
 * the StoreHours styled attributes and falls back to app resources for any that are unset.
 * updateHours clears and rebuilds every row from the given map and highlights only the current
 * day. The setters change stored values, but rows read those values only when they are built, so
 * updateHours must run again before a change shows.
 */
package com.caltano.fd.storedetail

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.familydollar.R
import com.pq.prestoq.Styleables
import core.base.model.store.DailyHours
import core.base.ui.extensions.addAll
import core.base.ui.extensions.formatHours
import uiutils.resolveColor
import java.text.DecimalFormat
import java.time.DayOfWeek
import java.time.format.TextStyle
import kotlin.math.roundToInt

/**
 * A vertical linear layout where diff rows are added, which shows the hours of an store.
 */
class StoreHoursLayout : LinearLayout {
  private val formatter: DecimalFormat = DecimalFormat()

  private var spacing: Float = 0f
  private var fontSize: Float = 0f
  private var positiveColor: Int = 0
  private var negativeColor: Int = 0
  private var defaultColor: Int = 0

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    orientation = VERTICAL
    context.theme.obtainStyledAttributes(attrs, Styleables.StoreHours, 0, 0).run {
      // Indices are positions within the StoreHours attribute array
      try {
        positiveColor = getColor(3, resolveColor(context, R.color.store_open))
        negativeColor = getColor(2, resolveColor(context, R.color.store_closed))
        defaultColor = getColor(
            0,
            resolveColor(context, R.color.swiftly_standard_text)
        )
        spacing = getDimension(
            4,
            context.resources.getDimension(R.dimen.store_details_default_spacing)
        )
        // The pixel value is divided by density because TextView.textSize is read as sp. For
        // example, 32px at density 2 gives 16.
        fontSize = getDimension(
            1,
            context.resources.getDimension(R.dimen.swiftly_standard_text_size)
        ) / context.resources.displayMetrics.density
      } finally {
        // Recycling in finally returns the TypedArray even when a lookup throws.
        recycle()
      }
    }
  }

  /**
   * Updates the hours map
   *
   * @param isOpen whether the store is open; picks the color of [currentDay].
   * @param dayIntervals map with [DayOfWeek] as keys and corresponding [DailyHours]
   * @param currentDay to highlight
   */
  fun updateHours(
      isOpen: Boolean,
      dayIntervals: Map<DayOfWeek, DailyHours>,
      currentDay: DayOfWeek
  ) {
    // Starting with no children also gives the first row a zero top margin, because applyMargins
    // checks childCount.
    removeAllViews()
    // Rows follow DayOfWeek order, Monday to Sunday, and all seven are shown even when the map has
    // fewer entries.
    DayOfWeek.values().forEach { dayOfWeek ->
      val day = dayOfWeek.getDisplayName(TextStyle.FULL, context.resources.configuration.locale)
      val intervals: DailyHours? = dayIntervals[dayOfWeek]
      val hoursText = if (intervals == null) {
        resources.getString(R.string.store_details_hours_closed)
      } else {
        formatHours(
            context, intervals.opensAt, intervals.closesAt
        )
      }
      // For example, with currentDay TUESDAY and isOpen false, Tuesday is drawn in negativeColor
      // and the other six days in defaultColor.
      val rowColor = when {
        currentDay != dayOfWeek -> defaultColor
        isOpen -> positiveColor
        else -> negativeColor
      }
      addRow(day, hoursText, rowColor)
    }
  }

  fun setDefaultColor(value: Int) {
    defaultColor = resolveColor(context, value)
    invalidate()
  }

  /**
   * The value is used as sp directly, without the density division that the constructor applies.
   */
  fun setFontSize(value: Float) {
    fontSize = value
    invalidate()
  }

  fun setPositiveColor(value: Int) {
    positiveColor = resolveColor(context, value)
    invalidate()
  }

  fun setSpacing(value: Float) {
    spacing = value
    invalidate()
  }

  private fun addRow(
      dayString: String,
      hoursString: String,
      rowColor: Int
  ) {
    val row = LinearLayout(context).apply {
      val params = LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT
      ).apply {
        applyMargins()
      }
      orientation = HORIZONTAL
      layoutParams = params
    }

    val dayTextView = TextView(context).apply {
      val layoutParams = LinearLayout.LayoutParams(
          0,
          LinearLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        // Because the width is zero, the 0.40 and 0.60 weights split the row 40 to 60 between the
        // day and the hours.
        weight = 0.40f
        gravity = Gravity.START
      }
      setLayoutParams(layoutParams)
      typeface = Typeface.DEFAULT_BOLD
      text = dayString
      textSize = fontSize
      setSingleLine(true)
      setTextColor(rowColor)
    }

    val hoursTextView = TextView(context).apply {
      val layoutParams = LinearLayout.LayoutParams(
          0,
          LinearLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        weight = 0.60f
      }
      setLayoutParams(layoutParams)
      textAlignment = View.TEXT_ALIGNMENT_TEXT_END
      text = hoursString
      textSize = fontSize
      setSingleLine(true)
      setTextColor(rowColor)
    }

    row.addAll(dayTextView, hoursTextView)
    // The row is added only after its margins are set, so the childCount read there counts only
    // earlier rows.
    addView(row)
  }


  /**
   * The first row gets only a bottom margin. Later rows get half the spacing above and below, so
   * neighbouring rows sit one spacing apart. With spacing 5, each half rounds from 2.5 up to 3,
   * which gives a gap of 6.
   */
  private fun LinearLayout.LayoutParams.applyMargins() {
    if (childCount > 0) {
      topMargin = (spacing / 2.toFloat()).roundToInt()
    }
    bottomMargin = (spacing / 2.toFloat()).roundToInt()
  }
}
