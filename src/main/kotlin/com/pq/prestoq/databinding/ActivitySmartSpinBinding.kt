/*
 * Binds the views of the `activity_smart_spin` layout by id: a container, close and handle views,
 * six light views, three recycler views and a remaining-count text. The companion's entry points
 * are layered. The one-argument inflate passes no parent. The three-argument inflate inflates
 * against the parent without attaching, then adds the view itself. Both end in bind, which looks
 * up every child.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R

/** The views of `activity_smart_spin`, found by id. */
class ActivitySmartSpinBinding private constructor(
    val root: View,
    val smartSpinLayout: View,
    val smartSpinCloseButton: View,
    val smartSpinHandle: View,
    val smartSpinBrightLight1: View,
    val smartSpinBrightLight2: View,
    val smartSpinBrightLight3: View,
    val smartSpinBrightLight4: View,
    val smartSpinBrightLight5: View,
    val smartSpinBrightLight6: View,
    val smartSpinRecycler1: RecyclerView,
    val smartSpinRecycler2: RecyclerView,
    val smartSpinRecycler3: RecyclerView,
    val smartSpinRemainingText: TextView,
) {
    companion object {
        /**
         * Without a parent, the inflated root gets no layout params from any container.
         */
        fun inflate(inflater: LayoutInflater): ActivitySmartSpinBinding = inflate(inflater, null, false)

        /**
         * With attachToParent true but a null parent, the view is still returned, just not
         * attached anywhere.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySmartSpinBinding {
            val view = inflater.inflate(R.layout.activity_smart_spin, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById throws IllegalArgumentException when an id is absent, so a layout
         * missing any of these views fails here at bind time rather than at first use.
         */
        fun bind(view: View): ActivitySmartSpinBinding = ActivitySmartSpinBinding(
            view,
            view.requireViewById(R.id.smartSpinLayout),
            view.requireViewById(R.id.smartSpinCloseButton),
            view.requireViewById(R.id.smartSpinHandle),
            view.requireViewById(R.id.smartSpinBrightLight1),
            view.requireViewById(R.id.smartSpinBrightLight2),
            view.requireViewById(R.id.smartSpinBrightLight3),
            view.requireViewById(R.id.smartSpinBrightLight4),
            view.requireViewById(R.id.smartSpinBrightLight5),
            view.requireViewById(R.id.smartSpinBrightLight6),
            view.requireViewById(R.id.smartSpinRecycler1),
            view.requireViewById(R.id.smartSpinRecycler2),
            view.requireViewById(R.id.smartSpinRecycler3),
            view.requireViewById(R.id.smartSpinRemainingText),
        )
    }
}
