/*
 * A base screen whose only addition is navigate, which passes the given directions to
 * navigateWhereBuilt unchanged.
 */
package com.caltano.framework.app.android

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import fragments.navigateWhereBuilt

/** The base of the framework's screens: navigation along the graph's actions. */
abstract class BaseFragment : Fragment() {
    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)
}
