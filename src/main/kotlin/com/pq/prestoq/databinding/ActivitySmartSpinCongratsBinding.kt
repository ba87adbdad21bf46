/*
 * Binds the views of the `activity_smart_spin_congrats` layout by id: three text views and two
 * button views. Inflation goes through the same steps as the other bindings: inflate against an
 * optional parent without attaching, add the view when asked, then look up each child.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.familydollar.R

/** The views of `activity_smart_spin_congrats`, found by id. */
class ActivitySmartSpinCongratsBinding private constructor(
    val root: View,
    val smartSpinCongratsTitle: TextView,
    val smartSpinCongratsOfferValue: TextView,
    val smartSpinCongratsOfferDescription: TextView,
    val smartSpinCongratsDetailsButton: View,
    val smartSpinCongratsDoneButton: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySmartSpinCongratsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySmartSpinCongratsBinding {
            val view = inflater.inflate(R.layout.activity_smart_spin_congrats, parent, false)
            // addView runs after inflation, so the layout params it keeps come from inflating
            // against the same parent.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Any missing id throws here, so a returned binding never holds a null view.
         */
        fun bind(view: View): ActivitySmartSpinCongratsBinding = ActivitySmartSpinCongratsBinding(
            view,
            view.requireViewById(R.id.smartSpinCongratsTitle),
            view.requireViewById(R.id.smartSpinCongratsOfferValue),
            view.requireViewById(R.id.smartSpinCongratsOfferDescription),
            view.requireViewById(R.id.smartSpinCongratsDetailsButton),
            view.requireViewById(R.id.smartSpinCongratsDoneButton),
        )
    }
}
