/*
 * Wraps the no-connection layout and keeps only its root, since no child is looked up; the inflate
 * forms build it and attach it only when asked and a parent exists.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `no_internet`, found by id. */
class NoInternetBinding private constructor(
    val root: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): NoInternetBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoInternetBinding {
            val view = inflater.inflate(R.layout.no_internet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): NoInternetBinding = NoInternetBinding(
            view,
        )
    }
}
