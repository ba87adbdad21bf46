/*
 * Builds a vertical list of weekday rows, each with a day label and its opening hours, from a map
 * of day intervals. The constructor reads colors, spacing and font size from XML attributes,
 * falling back to app resources. showHours rebuilds every row through addRow, which uses
 * applySpacing to set the gaps between rows. The setters change only these stored values, so rows
 * already shown keep their old look until showHours runs again.
 */
package com.caltano.feature.storedirectory.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Collections
import kotlin.math.roundToInt
import com.familydollar.R
import storehours.DayInterval
import timeformat.formatTime
import uiutils.addViews
import uiutils.formatRange
import uiutils.resolveColor

class SwiftlyStoreDirectoryHoursLayout : LinearLayout {
  /**
   * Total gap between two rows, in pixels, split evenly across their margins.
   */
  private var spacing: Float = 0f
  /**
   * Stored in the units that TextView.textSize expects, not in raw pixels.
   */
  private var fontSize: Float = 0f

  private var positiveColor: Int = 0
  private var negativeColor: Int = 0
  private var defaultColor: Int = 0

  constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

  constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attributes,
    defStyleAttr
  ) {
    orientation = LinearLayout.VERTICAL

    val arr = context.theme.obtainStyledAttributes(
      attributes,
      R.styleable.SwiftlyStoreDirectoryHoursLayout,
      0,
      0
    )
    try {
      positiveColor = arr.getColor(
        R.styleable.SwiftlyStoreDirectoryHoursLayout_positiveColor,
        resolveColor(context, R.color.positive)
      )
      negativeColor = arr.getColor(
        R.styleable.SwiftlyStoreDirectoryHoursLayout_negativeColor,
        resolveColor(context, R.color.negative)
      )
      defaultColor = arr.getColor(
        R.styleable.SwiftlyStoreDirectoryHoursLayout_defaultColor,
        resolveColor(context, R.color.default_text)
      )
      spacing = arr.getDimension(
        R.styleable.SwiftlyStoreDirectoryHoursLayout_spacing,
        context.resources.getDimension(R.dimen.default_spacing)
      )
      // getDimension returns pixels, so dividing by density turns, for example, 42 px at density
      // 3.0 into 14.
      fontSize = arr.getDimension(
        R.styleable.SwiftlyStoreDirectoryHoursLayout_fontSize,
        context.resources.getDimension(R.dimen.default_font_size)
      ) / context.resources.displayMetrics.density
    } finally {
      // Recycling in finally releases the typed array even when a read throws.
      arr.recycle()
    }
  }

  /**
   * Adds one horizontal row to this layout: the label takes a quarter of the width and the hours
   * take three quarters, with the hours aligned to the end.
   */
  private fun addRow(label: String, hours: String, color: Int) {
    val row = LinearLayout(context).also { row ->
      val rowLayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
      rowLayoutParams.applySpacing()

      row.orientation = LinearLayout.HORIZONTAL
      row.layoutParams = rowLayoutParams
    }

    val labelTextView = TextView(context).also { labelTextView ->
      val leftTextViewLayoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
      leftTextViewLayoutParams.weight = 0.25f
      leftTextViewLayoutParams.gravity = Gravity.START

      labelTextView.layoutParams = leftTextViewLayoutParams
      labelTextView.text = label
      labelTextView.textSize = fontSize
      labelTextView.setTextColor(color)
    }

    val hoursTextView = TextView(context).also { hoursTextView ->
      val rightTextViewLayoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
      rightTextViewLayoutParams.weight = 0.75f

      hoursTextView.layoutParams = rightTextViewLayoutParams
      hoursTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
      hoursTextView.text = hours
      hoursTextView.textSize = fontSize
      hoursTextView.setTextColor(color)
    }

    row.addViews(labelTextView, hoursTextView)
    addView(row)
  }

  /**
   * childCount counts the rows already added, so the first row gets no top margin. With spacing
   * 10, each row has a bottom margin of 5 and each later row a top margin of 5, which gives a gap
   * of 10 between rows.
   */
  private fun LayoutParams.applySpacing() {
    if (childCount > 0) {
      topMargin = (spacing / 2f).roundToInt()
    }
    bottomMargin = (spacing / 2f).roundToInt()
  }

  /**
   * DayOfWeek.values() runs from MONDAY to SUNDAY, and rotating by 1 moves SUNDAY to the front.
   */
  private fun getWeekDays(startWithSunday: Boolean): List<DayOfWeek> {
    val days = DayOfWeek.values().toMutableList()
    if (startWithSunday) {
      Collections.rotate(days, 1)
    }
    return days
  }

  fun showHours(
    isOpen: Boolean,
    dayIntervals: Map<DayOfWeek, List<DayInterval>>,
    currentDay: DayOfWeek,
    shouldStartWithSunday: Boolean = false,
    dayLabelStyle: TextStyle = TextStyle.SHORT
  ) {
    // Clearing first keeps rows from piling up over repeated calls and makes applySpacing treat
    // the next row as the first.
    removeAllViews()

    getWeekDays(shouldStartWithSunday).forEach { day ->
      val label = day.getDisplayName(dayLabelStyle, context.resources.configuration.locale)

      val intervals = dayIntervals[day]

      // Only the current day is colored by open state, positive if open and negative if not. Every
      // other day uses defaultColor.
      val currentDayColor = if (currentDay == day) {
        if (isOpen) positiveColor else negativeColor
      } else {
        defaultColor
      }

      // A missing day shows the closed text. An empty interval list shows no row at all for that
      // day.
      if (intervals == null) {
        val rightText = resources.getString(R.string.store_details_hours_closed)

        addRow(label, rightText, currentDayColor)
      } else {
        // Later intervals of the same day get an empty label, so the day name appears once, on its
        // first row.
        intervals.forEachIndexed { index, interval ->
          addRow(
            label = if (index == 0) label else "",
            hours = formatRange(
              context,
              formatTime(interval.start()),
              formatTime(interval.end())
            ),
            color = currentDayColor
          )
        }
      }
    }
  }

  fun setDefaultColor(color: Int) {
    // The argument goes through resolveColor, like the constructor's fallbacks.
    defaultColor = resolveColor(context, color)
    invalidate()
  }

  fun setFontSize(fontSize: Float) {
    // Taken as is, without the density division the constructor applies.
    this.fontSize = fontSize
    invalidate()
  }

  fun setPositiveColor(color: Int) {
    positiveColor = resolveColor(context, color)
    invalidate()
  }

  fun setSpacing(spacing: Float) {
    this.spacing = spacing
    invalidate()
  }
}
