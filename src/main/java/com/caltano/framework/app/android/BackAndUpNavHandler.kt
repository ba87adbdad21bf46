package com.caltano.framework.app.android

import xf.NavDelegateHandler

/**
 * Registers the __Back__ & __Up__ navigation kinds.
 */
class BackAndUpNavHandler : NavDelegateHandler {
    /**
     * NavDelegate throws at first use if another loaded handler also claims either kind.
     */
    override val navKinds: Set<Int>
        get() = setOf(-1, -2)
}
