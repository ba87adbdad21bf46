/*
 * Wraps the no-results layout, whose root is itself the caption text view.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `no_results`, found by id. */
class NoResultsBinding private constructor(
    val root: android.widget.TextView,
    val categoriesNoResultsCaption: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): NoResultsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoResultsBinding {
            val view = inflater.inflate(R.layout.no_results, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both properties receive the same TextView, so a change made through either shows on the
         * other; a root that is not a TextView makes the cast throw ClassCastException.
         */
        fun bind(view: View): NoResultsBinding = NoResultsBinding(
            view as android.widget.TextView,
            view,
        )
    }
}
