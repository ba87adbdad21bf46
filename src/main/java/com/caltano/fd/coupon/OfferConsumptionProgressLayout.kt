/*
 * Shows two money amounts, held as whole cents, as labels whose amount part is colored and
 * followed by optional text, plus a progress bar whose filled part is the used share of used plus
 * unused. The constructor inflates the bound layout, reads colors, texts, margins and both amounts
 * from XML attributes with themed defaults, and then sets the label margins. Each public property
 * setter stores its value and re-renders only what depends on it. Amount setters refresh their
 * label and the bar, color and text setters refresh labels, and progress color setters repaint the
 * bar's drawable layers.
 */
package com.caltano.fd.coupon

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.familydollar.R

import databinding.OfferConsumptionProgressLayoutBinding

import resources.ValidatorStyleables

import ui.ContextColors

class OfferConsumptionProgressLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned first in init, and every setter below reaches views through it, so no setter may
     * run before that assignment.
     */
    private val binding: OfferConsumptionProgressLayoutBinding

    private var horizontalMargin: Int = 0
    private var verticalMargin: Int = 0

    /**
     * Amounts are in cents, so the default 10000 formats as $100.00. Property initializers store
     * the field without calling the setter, so nothing renders here.
     */
    var unused: Int = 10000
        set(value) {
            field = value
            updateUnusedText()
            updateProgressBar()
        }
    var used: Int = 0
        set(value) {
            field = value
            updateUsedText()
            updateProgressBar()
        }

    var unusedTextColor: Int = 0
        set(value) {
            field = value
            updateUnusedText()
        }
    var usedTextColor: Int = 0
        set(value) {
            field = value
            updateUsedText()
        }
    var usedProgressColor: Int = 0
        set(value) {
            field = value
            applyProgressColors()
        }
    var unusedProgressColor: Int = 0
        set(value) {
            field = value
            applyProgressColors()
        }
    var informationalTextColor: Int = 0
        set(value) {
            field = value
            updateUnusedText()
            updateUsedText()
        }
    var usedInformationalText: String = ""
        set(value) {
            field = value
            updateUsedText()
        }
    var unusedInformationalText: String = ""
        set(value) {
            field = value
            updateUnusedText()
        }

    init {
        binding = OfferConsumptionProgressLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        // default colors
        val defaultUsedTextColor = ContextColors.getColor(context, R.color.fd_consumed)
        val defaultUnusedTextColor = ContextColors.getColor(context, R.color.fd_unconsumed)
        val defaultUsedProgressColor = ContextColors.getColor(context, R.color.fd_consumed_progress)
        val defaultInformationalTextColor = ContextColors.getColor(context, R.color.swiftly_standard_text)
        val defaultUnusedProgressColor = ContextColors.getColor(context, R.color.fd_unconsumed)


        // The numbers passed to the getters are positions within the
        // ValidatorStyleables.offerConsumptionProgressLayout array, not attribute ids. Each
        // assignment goes through its setter, so the labels and the bar refresh several times
        // during construction and are consistent once the last amount is set.
        val a = context.theme.obtainStyledAttributes(attrs, ValidatorStyleables.offerConsumptionProgressLayout, 0, 0)
        try {
            usedTextColor = a.getColor(9, defaultUsedTextColor)
            unusedTextColor = a.getColor(5, defaultUnusedTextColor)
            usedProgressColor = a.getColor(8, defaultUsedProgressColor)
            unusedProgressColor = a.getColor(4, defaultUnusedProgressColor)
            informationalTextColor = a.getColor(1, defaultInformationalTextColor)
        usedInformationalText = a.getString(7) ?: ""
            unusedInformationalText = a.getString(3) ?: ""
            // Default margins are 16dp horizontally and 4dp vertically, converted to pixels, and
            // are applied to both labels only after the array is recycled.
            horizontalMargin = a.getDimensionPixelSize(0, ContextColors.dpToPx(context, 16))
            verticalMargin = a.getDimensionPixelSize(10, ContextColors.dpToPx(context, 4))
            unused = a.getInt(2, 10000)
            used = a.getInt(6, 0)
        } finally {
            // Returns the TypedArray to the system; the finally block makes this happen even if a
            // read throws.
            a.recycle()
        }

        // Set margins on your specific views
        (binding.offerProgressLayoutUsedText.layoutParams as LinearLayout.LayoutParams).setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        (binding.offerProgressLayoutUnusedText.layoutParams as LinearLayout.LayoutParams).setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    }

    /**
     * Treats the amount as cents: 1234 gives dollars 12 and cents 34, so $12.34, while 105 gives
     * dollars 1, cents 5 and a padding zero, so $1.05.
     */
    private fun formatAmount(amount: Int): String {
        val dollars = amount / 100
        val cents = amount % 100
        val padding = when {
            cents < 10 -> "0"
            else -> ""
        }
        return "$$dollars.$padding$cents"
    }

    private fun formatUnusedAmount(): String {
        return formatAmount(unused)
    }

    private fun formatUsedAmount(): String {
        return formatAmount(used)
    }

    private fun setColoredText(view: TextView, mainText: String, color: Int, subText: String) {
        // A single space joins the two parts only when subText is non-empty, and the color span
        // covers just the main text, so the trailing text keeps the view's own color.
        val spannable = SpannableString("$mainText${if (subText.isEmpty()) "" else " "}$subText")
        spannable.setSpan(ForegroundColorSpan(color), 0, mainText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }

    private fun applyProgressColors() {
        val drawable = binding.offerProgressLayoutProgressBar.progressDrawable
        // Only a layer list is recolored; any other kind of progress drawable is left untouched.
        if (drawable is LayerDrawable) {
            val progressLayer = drawable.findDrawableByLayerId(android.R.id.progress)
            if (progressLayer != null) {
                // The progress layer may be a ScaleDrawable wrapping the shape or the shape
                // itself; any other layer type keeps its color.
                if (progressLayer is ScaleDrawable) {
                    (progressLayer.drawable as? GradientDrawable)?.setColor(usedProgressColor)
                } else if (progressLayer is GradientDrawable) {
                    progressLayer.setColor(usedProgressColor)
                }
            }

            // The unfilled track is recolored only when that layer is a plain GradientDrawable.
            val backgroundLayer = drawable.findDrawableByLayerId(android.R.id.background)
            (backgroundLayer as? GradientDrawable)?.setColor(unusedProgressColor)
        }
    }

    private fun updateUnusedText() {
        setColoredText(binding.offerProgressLayoutUnusedText, formatUnusedAmount(), unusedTextColor, unusedInformationalText)
    }

    private fun updateUsedText() {
        setColoredText(binding.offerProgressLayoutUsedText, formatUsedAmount(), usedTextColor, usedInformationalText)
    }

    private fun updateProgressBar() {
        binding.offerProgressLayoutProgressBar.apply {
            // Example: used 2500 and unused 7500 give max 10000 and progress 2500, so a quarter of
            // the bar is filled.
            max = unused + used
            progress = used
        }
    }
}
