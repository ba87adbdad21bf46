/*
 * Draws a horizontal line through the vertical middle of the view, one dp thick, dashed by default
 * or solid when the styled solid attribute or setSolid asks for it. The init block reads that
 * attribute, sets up the shared paint, and then calls setSolid. setSolid replaces the paint's path
 * effect and invalidates, so the next onDraw uses the new style.
 */
package com.caltano.feature.offers.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import com.familydollar.R
import viewutil.dimension as convertDpToPx
import extensions.getColorCompat

internal class DashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * Dash and gap lengths come from dimension resources in whole pixels, read once at
     * construction.
     */
    private val gapLength: Float = resources.getDimensionPixelSize(R.dimen.dashed_line_gap).toFloat()
    private val dashLength: Float = resources.getDimensionPixelSize(R.dimen.dashed_line_dash).toFloat()

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DashedLineView, 0, 0)
        val solid = typedArray.getBoolean(R.styleable.DashedLineView_solid, false)
        typedArray.recycle()

        paint.style = Paint.Style.STROKE
        paint.color = context.getColorCompat(R.color.dashed_line_color)
        paint.strokeWidth = context.convertDpToPx(1).toFloat()

        setSolid(solid)
    }

    override fun onDraw(canvas: Canvas) {
        // Before layout gives the view a size there is nothing to draw.
        if (height == 0 || width == 0) {
            return
        }

        // The stroke is centred vertically within the view.
        canvas.drawLine(paddingStart.toFloat(),
            height / 2f,
            width.toFloat() - paddingEnd.toFloat(), height / 2f, paint)
    }

    @Suppress("MagicNumber")
    fun setSolid(solid: Boolean) {
        // A base PathEffect leaves the stroke unbroken; the dash effect alternates dashLength
        // drawn with gapLength skipped, with the pattern offset by 0.5 px.
        paint.pathEffect = if (solid) PathEffect() else DashPathEffect(floatArrayOf(dashLength, gapLength), 0.5f)
        invalidate()
    }

}
