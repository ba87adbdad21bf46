/*
 * Binds the sort layout and its radio group; inflate builds and optionally attaches the layout,
 * then bind looks the group up.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/sort_layout.xml, written like a generated one. */
class SortLayoutBinding private constructor(
    val root: View,
    val sortLayoutRadioGroup: RadioGroup
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SortLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SortLayoutBinding {
            val root = inflater.inflate(R.layout.sort_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * ViewCompat.requireViewById works below API 28 as well and throws
         * IllegalArgumentException when the id is missing.
         */
        @JvmStatic
        fun bind(view: View): SortLayoutBinding = SortLayoutBinding(
            view,
            ViewCompat.requireViewById(view, R.id.sortLayoutRadioGroup)
        )
    }
}
