/*
 * Draws one horizontal stroke across the view's width, dashed by default or solid when the
 * dl_solid attribute is true or setSolid is called later. The paint is set up once at
 * construction, and setSolid swaps only its path effect and asks for a redraw.
 */
package com.caltano.feature.offers.ui.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import dm.ContextColors
import yh.Colors
import yh.Dimens
import yh.Styleable

class DashedLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	View(context, attrs, defStyleAttr) {

	private val paint: Paint = Paint()
	/**
	 * The gap and dash lengths are read once and rounded to whole pixels by getDimensionPixelSize,
	 * so every later setSolid call reuses the same pattern.
	 */
	private val gapLength: Float = resources.getDimensionPixelSize(Dimens.dashedLineGap).toFloat()
	private val dashLength: Float = resources.getDimensionPixelSize(Dimens.dashedLineDash).toFloat()

	init {
		// The default style attribute and resource are both 0, so dl_solid comes only from the
		// layout attributes, and it falls back to false when absent.
		val customStyle = context.theme.obtainStyledAttributes(attrs, Styleable.DashedLineView, 0, 0)
		val isSolid = customStyle.getBoolean(Styleable.DashedLineView_dl_solid, false)
		customStyle.recycle()
		paint.style = Paint.Style.STROKE
		paint.color = ContextColors.getColor(context, Colors.dottedLine)
		// one dp wide line
		paint.strokeWidth = ContextColors.getDimenPx(context, 1).toFloat()
		setSolid(isSolid)
	}

	override fun onDraw(canvas: Canvas) {
		// This skips drawing while the view has no size, for example before its first layout.
		if (height != 0 && width != 0) {
			canvas.drawLine(
				paddingStart.toFloat(), 0f,
				width.toFloat() - paddingEnd.toFloat(), 0f, paint
			)
		}
	}

	fun setSolid(isSolid: Boolean) {
		// A bare PathEffect changes nothing, so the stroke stays solid. DashPathEffect alternates
		// dashLength on and gapLength off, and the 0.5 phase starts the pattern half a pixel in.
		val pathEffect = if (isSolid) PathEffect() else DashPathEffect(floatArrayOf(dashLength, gapLength), 0.5f)
		paint.pathEffect = pathEffect
		invalidate()
	}
}
