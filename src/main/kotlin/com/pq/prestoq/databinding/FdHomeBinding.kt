/*
 * Binds the `fd_home` layout: a nav host frame, a site options list, a bottom navigation bar and a
 * nested wallet rewards binding. Lookups go through ViewCompat.requireViewById, and the nested
 * binding is built from the child with its id.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** View binding of layout/fd_home.xml, written like a generated one. */
class FdHomeBinding private constructor(
    val root: View,
    val fdHomeNavHost: FrameLayout,
    val fdHomeSiteOptions: RecyclerView,
    val fdHomeBottomNav: BottomNavigationView,
    val fdWalletRewards: WalletRewardsBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FdHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FdHomeBinding {
            val root = inflater.inflate(R.layout.fd_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * ViewCompat.requireViewById gives the same throwing lookup on API levels below 28, where
         * View.requireViewById does not exist.
         */
        @JvmStatic
        fun bind(view: View): FdHomeBinding = FdHomeBinding(
            view,
            ViewCompat.requireViewById(view, R.id.fdHomeNavHost),
            ViewCompat.requireViewById(view, R.id.fdHomeSiteOptions),
            ViewCompat.requireViewById(view, R.id.fdHomeBottomNav),
            WalletRewardsBinding.bind(ViewCompat.requireViewById(view, R.id.fdWalletRewards))
        )
    }
}
