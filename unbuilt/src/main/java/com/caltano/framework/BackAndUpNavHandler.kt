/*
 * A NavDelegateHandler claiming NavDelegate's unknown and invalid kinds (-1, -2).
 */
package com.caltano.framework

@Suppress("unused")
class BackAndUpNavHandler : NavDelegateHandler {
    override fun getKinds() = setOf(NavDelegate.unknownKind, NavDelegate.invalidKind)
}
