/*
 * A vertical list of password rules, each shown as a non-clickable checkbox whose text color and
 * button drawable depend on whether that rule is met. Colors and drawables are read once from
 * styled attributes when the view is built, then reused for every checkbox it adds. Callers are
 * expected to call clearRequirements, then addRequirement for each rule, then
 * announceLastRequirement. The layout remembers the announcement of the most recent unmet rule, so
 * accessibility services speak only that one.
 */
package com.caltano.fd.password

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.familydollar.R
import dm.dpToPx
import dm.getDrawable
import extensions.getColorCompat as resolveColor
import resources.ValidatorStyleables

class PasswordValidatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Text color for met rules; if attribute 1 is absent it falls back to the standard text color
     * resource.
     */
    @ColorInt
    private var defaultColor: Int = 0

    @ColorInt
    private var negativeColor: Int = 0

    /**
     * Set by each unmet rule as it is added, even to null. A later unmet rule with no announcement
     * therefore wipes an earlier one.
     */
    private var lastAnnouncement: String? = null

    private var defaultDrawable: Drawable? = null
    private var negativeDrawable: Drawable? = null

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            ValidatorStyleables.PasswordValidatorLayout,
            0, 0
        ).apply {
            // recycle sits in finally, so the typed array is returned even if reading an attribute
            // throws.
            try {
                // Attribute indices: 0 satisfied drawable, 1 default color,
                // 2 negative color, 3 unsatisfied drawable
                defaultColor = getColor(
                    1,
                    context.resolveColor(R.color.swiftly_standard_text)
                )
                negativeColor = getColor(
                    2,
                    context.resolveColor(R.color.swiftly_standard_negative)
                )

                defaultDrawable = getDrawable(
                    this,
                    context,
                    0,
                    -1
                )
                negativeDrawable = getDrawable(
                    this,
                    context,
                    3,
                    -1
                )
            } finally {
                recycle()
            }
        }

        orientation = VERTICAL
    }

    fun addRequirement(
        description: String,
        isSatisfied: Boolean,
        announcement: String?
    ) {
        val checkbox = CheckBox(context).apply {
            isClickable = false
            text = description

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val padding = context.dpToPx(4)
            setPadding(padding, 0, padding, 0)
            // The color is fixed when the checkbox is built, so a later setDefaultColor or
            // setNegativeColor applies only to rules added after that call.
            setTextColor(if (isSatisfied) defaultColor else negativeColor)

            // The drawable is set here because the listener below is attached after isChecked is
            // assigned, so it does not run for this first value.
            if (isSatisfied) {
                isChecked = true
                buttonDrawable = defaultDrawable
            } else {
                isChecked = false
                buttonDrawable = negativeDrawable
            }

            // The checkbox is not clickable, so this keeps the drawable in step with isChecked
            // only when isChecked is changed from code.
            setOnCheckedChangeListener { _, isChecked ->
                buttonDrawable = if (isChecked) {
                    defaultDrawable
                } else {
                    negativeDrawable
                }
            }

            // With no announcement, the checkbox keeps its default spoken label, which is its
            // text.
            if (announcement != null) {
                contentDescription = announcement
            }
        }

        addView(checkbox)

        // Met rules leave lastAnnouncement untouched.
        if (!isSatisfied) {
            lastAnnouncement = announcement
        }
    }

    fun announceLastRequirement() {
        lastAnnouncement?.let {
            announceForAccessibility(it)
        }
    }

    fun clearRequirements() {
        // Removing the views and resetting the announcement together stops a stale message from an
        // earlier rule set from being spoken.
        removeAllViews()
        lastAnnouncement = null
    }

    fun setDefaultColor(colorRes: Int) {
        defaultColor = context.resolveColor(colorRes)
        invalidate()
    }

    fun setNegativeColor(colorRes: Int) {
        negativeColor = context.resolveColor(colorRes)
        invalidate()
    }
}
