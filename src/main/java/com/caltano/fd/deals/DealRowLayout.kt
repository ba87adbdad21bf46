/*
 * Lays out child views in rows where each child takes a share of 12 columns. addWeightedView turns
 * a child's weight into a flex-basis fraction, keeps the child's own margins or applies a default,
 * adds the child, and then checks that the weights of all children together stay within 12. The
 * check runs after addView, so a child that pushes the total past 12 is already attached when the
 * exception is thrown.
 */
package com.caltano.fd.deals

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

class DealRowLayout(
    context: Context,
    attrs: AttributeSet
) : FlexboxLayout(context, attrs) {

    init {
        alignItems = AlignItems.FLEX_START
        alignContent = AlignContent.FLEX_START
    }

    fun addWeightedView(view: View, weight: Int, defaultMargin: Int) {
        if (weight > 12) {
            throw IllegalArgumentException("Weight for $view is $weight, but should not exceed 12")
        }
        // Direction and justification are set again on every add, so a row always flows left to
        // right from the start edge.
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.FLEX_START

        val params = view.layoutParams ?: run {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Only width and height carry over from the old params; margins are chosen below.
        val newParams = FlexboxLayout.LayoutParams(params.width, params.height)
        // the weight is a share of 12 columns
        newParams.flexBasisPercent = weight / 12f
        // Margins are read only when the old params carry them; plain ViewGroup params count as
        // zero on every side.
        val mlp = view.layoutParams as? ViewGroup.MarginLayoutParams
        val margins =
            (mlp?.leftMargin ?: 0) + (mlp?.topMargin ?: 0) + (mlp?.rightMargin ?: 0) + (mlp?.bottomMargin ?: 0)
        // A margin sum of 0 or 1 falls back to defaultMargin, so a view with only leftMargin 1
        // gets defaultMargin on all four sides.
        if (margins > 1) {
            newParams.setMargins(
                (view.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                (view.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                (view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            )
        } else {
            newParams.setMargins(
                defaultMargin,
                defaultMargin,
                defaultMargin,
                defaultMargin
            )
        }

        view.layoutParams = newParams
        addView(view)
        validateTotalWeight()
    }

    private fun validateTotalWeight() {
        // Weights 6 and 8 give bases 0.5 and about 0.667, so the total is about 14 and the check
        // throws.
        val totalWeight = 12 * (children.map { (it.layoutParams as FlexboxLayout.LayoutParams).flexBasisPercent }.sum())
        if (totalWeight > 12) {
            throw IllegalArgumentException("Total weight is $totalWeight, but is not allowed to exceed 12")
        }
    }

    companion object
}
